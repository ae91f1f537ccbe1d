/*
 * Upload request that posts a statistics log file to a fixed stat endpoint with the POST_FILE
 * method. The constructor adds the uid and did key/values and attaches the file. setUpRequestParam
 * then changes the identifier handling around the base class setup.
 */
package com.dradenix.http.upload;

import android.text.TextUtils;

import com.dradenix.requestcore.MJToBaseUpload;
import com.dradenix.requestcore.RequestParams;
import com.dradenix.requestcore.method.MJMethod;
import com.dradenix.requestcore.method.POST_FILE;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;

import java.io.File;
import java.util.Random;

/**
 * 上传log文件
 */

public class UploadLogFile extends MJToBaseUpload {
    public UploadLogFile(File targetFile) {
        super(targetFile, "http://stat.weather-app.example/aMoUp", null);
        ProcessPrefer processPrefer = new ProcessPrefer();
        // Uses the stored user ID when there is one and otherwise a generated M-prefixed ID, so
        // uid is never empty.
        String uid = processPrefer.getUserID();
        if (TextUtils.isEmpty(uid)) {
            uid = generateRandomUid();
        }
        //uid：客户端唯一标识，为空时用M开头+8位随机数
        addKeyValue("uid", uid);
        // did is the current time in milliseconds, turned into a decimal string.
        String did = System.currentTimeMillis() + "";
        //did：timestamp,
        addKeyValue("did", did);
        // statfile ： 统计文件
        addFormDataFile("statfile", targetFile);
    }

    private String generateRandomUid() {
        // nextInt(89999999) gives 0 to 89999998, and adding 10000000 gives 10000000 to 99999998,
        // which is always 8 digits. For example, a draw of 5 gives "M10000005".
        int index = (new Random().nextInt(89999999)) + 10000000;
        return "M" + index + "";
    }

    @Override
    protected MJMethod method() {
        return new POST_FILE();
    }

    @Override
    protected void setUpRequestParam(RequestParams params) {
        // block identifier
        params.blockIdentifier();
        // blockIdentifier runs before the base setup. The empty identifier common value is added
        // after it, so it is set last.
        super.setUpRequestParam(params);
        // 放开 identifier限制
        params.addCommonKeyValue("identifier", "");
        MJLogger.d("UploadLogFileTag"," RequestParams = " + params.toString());
    }
}
