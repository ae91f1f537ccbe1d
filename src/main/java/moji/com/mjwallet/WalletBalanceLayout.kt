/*
 * Custom ConstraintLayout that inflates the wallet balance layout into itself and lets its owner
 * set the hint label and the amount through two setBalance overloads.
 */
package moji.com.mjwallet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradenix.tool.DeviceTool
import java.text.DecimalFormat

class WalletBalanceLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.wallent_balance, this, true)
    }

    /**
     * isOld chooses which string resource labels the balance.
     */
    fun setBalance(balance: Long, isOld:Boolean) {
        if(isOld){
            findViewById<TextView>(R.id.balance_hint).text = DeviceTool.getStringById(R.string.balance_old_wallet)
        }else{
            findViewById<TextView>(R.id.balance_hint).text = DeviceTool.getStringById(R.string.balance)
        }

    }

    fun setBalance(balance: Long) {
        // The balance is in hundredths: 12345 shows as 123.45 and 5 as 0.05, since "0.00" always
        // gives two decimals.
        findViewById<TextView>(R.id.tv_balance).text = DecimalFormat("0.00").format(balance / 100f)
    }


}
