/*
 * A Parcelable pair of balance and merge flag, written as a long and then an int. The private
 * Parcel constructor must read them in that same order.
 */
package moji.com.mjwallet

import android.os.Parcel
import android.os.Parcelable

/**
 * 提现页之间传递的钱包余额
 *
 * @param balance 余额(分)
 * @param hasChange 1 表示老钱包还有可合并的余额
 */
class WalletBalanceData(val balance: Long, val hasChange: Int) : Parcelable {

    private constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readInt())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(balance)
        dest.writeInt(hasChange)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WalletBalanceData> {
        override fun createFromParcel(source: Parcel): WalletBalanceData = WalletBalanceData(source)

        /**
         * Array entries start as null and are filled in by the framework.
         */
        override fun newArray(size: Int): Array<WalletBalanceData?> = arrayOfNulls(size)
    }
}
