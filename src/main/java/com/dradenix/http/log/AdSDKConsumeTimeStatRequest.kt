/*
 * Ad statistics request that sends every field of the given JSON object as a parameter to a path
 * such as URL_PATH or URL_PATH_DOWNLOAD, and adds the webview user agent.
 */
package com.dradenix.http.log

import com.dradenix.requestcore.RequestParams
import org.json.JSONObject

class AdSDKConsumeTimeStatRequest(params: JSONObject, urlPath: String) :
    AbsSDKConsumeTimeStatRequest(urlPath) {
    override fun setUpRequestParam(param: RequestParams?) {
        super.setUpRequestParam(param)

        param?.addUA(webviewUA)
    }


    init {
        addParamWithJsonObj(params)
    }

    companion object {
        const val URL_PATH = "ad/data/print"
        const val URL_PATH_DOWNLOAD = "ad/data2/downstat"
    }

}
