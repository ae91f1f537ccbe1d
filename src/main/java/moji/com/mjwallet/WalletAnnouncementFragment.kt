/*
 * Shows a dismissible announcement banner whose text the host passes in through update. The close
 * button and an empty update both hide the fragment's whole root view.
 */
package moji.com.mjwallet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dradenix.base.MJFragment

class WalletAnnouncementFragment : MJFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.wallent_announcement, container, false)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ImageView>(R.id.announcement_close).setOnClickListener {
            view?.visibility = View.GONE
        }
    }

    /**
     * Uses requireView, so call it only while the view exists; a null or empty string hides the
     * banner and leaves the old text in place.
     */
    fun update(result: String?) {
        if (!TextUtils.isEmpty(result)) {
            requireView().findViewById<TextView>(R.id.tv_wallet_announcement).text = result
            view?.visibility = View.VISIBLE
        }else{
            view?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
