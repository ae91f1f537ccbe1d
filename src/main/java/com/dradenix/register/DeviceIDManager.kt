/*
 * Obtains and stores a device identifier, then starts extra identifier lookups. registerDevice
 * hands a RegisterRunnable to a thread pool, and that runnable calls registerDeviceSync.
 * registerDeviceSync returns early if an ID is already stored. Otherwise it sends a register
 * request, saves the returned udid, registration time, pid and optional uaid through
 * ProcessPrefer, and sends events. After a successful registration, shumeng starts the MSA, OAID
 * and Main SDK lookups once the agreement is accepted, followed by a delayed upload of device
 * fields. These run in GlobalScope coroutines, so callers cannot wait on them and see their
 * results only later in ProcessPrefer.
 */
package com.dradenix.register

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.annotation.WorkerThread

import cn.shuzilm.core.Main

import com.bun.miitmdid.core.MdidSdk
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier
import com.dradenix.dispatcher.MJDispatchers
import com.dradenix.http.register.RegisterAndroidUserRequest
import com.dradenix.http.register.WeatherRegAndroidInfo
import com.dradenix.http.weather.entity.RegisterResp
import com.dradenix.requestcore.RequestManagerCenter
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.EventManager
import com.dradenix.statistics.EventParams
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.MJLogger
import com.dradenix.tool.preferences.DefaultPrefer
import com.dradenix.tool.preferences.ProcessPrefer
import com.dradenix.tool.preferences.core.BaseProcessSafePreference
import com.dradenix.tool.thread.MJPools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.util.TimeZone

object DeviceIDManager {
    /**
     * Main-looper handler that RegisterRunnable posts listener callbacks to when
     * callbackInMainThread is true.
     */
    internal val mainHandler = Handler(Looper.getMainLooper())

    /**
     * An ID counts as present only if readDeviceId returns a non-empty value other than the
     * literal "0", so a null result gives false.
     */
    fun hasDeviceID(): Boolean {
        val id = readDeviceId()
        return !TextUtils.isEmpty(id)  && "0" != id
    }

    /**
     * Reads ProcessPrefer first and falls back to a private SharedPreferences entry only when that
     * is empty.
     */
    private fun readDeviceId(): String? {
        val preference = ProcessPrefer()
        var id: String? = preference.getUserID()
        if (TextUtils.isEmpty(id)) {
            id = AppDelegate.getAppContext().getSharedPreferences("garveNiaInfo", Context.MODE_PRIVATE).getString("UserRegisterdCode", "")
            if (!TextUtils.isEmpty(id)) {
                // Copies the fallback value into ProcessPrefer with the current time and an empty
                // pid, so later reads take the first branch; the empty pid skips setOriginalPid,
                // but the COMMON_VALUE event still fires.
                saveDeviceInfo(id!!, System.currentTimeMillis(), "")
            } else {
                // Normalizes an empty fallback value to null.
                id = null
            }
        }
        return id
    }

    //离线登陆或者权限通过
    fun loadOaidOnLaunchOrGranted() {
        // Waits up to 5000 ms for the OAID on the IO dispatcher and stores it only when non-empty,
        // so a failed lookup never clears an earlier value.
        GlobalScope.launch(Dispatchers.IO) {
            val oaid = OpenDeviceIdCompact().getOAID(5000L)
            if (!TextUtils.isEmpty(oaid)) {
                ProcessPrefer().setOpenOAID(oaid)
            }
        }
    }


    private fun saveUAID(uaid: String, uaidRegTime: Long) {
        val preference = ProcessPrefer()
        preference.setUAID(uaid)
        // Converts milliseconds to whole seconds by integer division, e.g. 5999 becomes 5.
        preference.setUAIDRegTime(uaidRegTime / 1000)
    }

    /**
     * preload is a millisecond time stored in seconds, as in saveUAID; every call also sends
     * COMMON_VALUE with a "1"/"0" low-end flag plus screen size, language, model and SDK level.
     */
    private fun saveDeviceInfo(udid: String, preload: Long, pid: String?) {
        val preference = ProcessPrefer()
        preference.setUserID(udid)

        preference.setRegTime(preload / 1000)

        if (!TextUtils.isEmpty(pid)) {
            preference.setOriginalPid(pid!!)
        }
        EventManager.getInstance().notifEvent(
            EVENT_TAG.COMMON_VALUE,
            if (DeviceTool.isLowEndDevice()) "1" else "0",
            EventParams.getProperty(
                DeviceTool.getScreenWidth(),
                DeviceTool.getScreenHeight(),
                preference.getCurrentLanguage(),
                Build.MODEL,
                Build.VERSION.SDK_INT.toString()
            )
        )
    }

    /**
     * 在线程池中注册设备，callbackInMainThread 为 true 时在主线程回调 listener。
     */
    fun registerDevice(
        listener: RegisterListener?,
        callbackInMainThread: Boolean = true,
    ) {
        // The listener may be null; the runnable then only registers.
        val runnable = RegisterRunnable(listener, callbackInMainThread)
        MJPools.executeWithMJThreadPool(runnable)
    }

    /**
     * 同步调用注册接口，必须在子线程中调用
     */
    @WorkerThread
    @Synchronized
    fun registerDeviceSync(): Boolean {
        // Because @Synchronized locks the object, concurrent runnables run one at a time, and the
        // later one finds the saved ID here and returns true with no second request or events.
        if (hasDeviceID()) {
            return true
        }
        // The value from PreChannel.setPreChannel is passed into the request.
        val preSetChannel = PreChannel.setPreChannel()
        val request = RegisterAndroidUserRequest(preSetChannel)
        // A null response, like any rejected field below, leads to the false path.
        val response = request.executeSync() as RegisterResp?
        if (response != null && response.OK() && !TextUtils.isEmpty(response.udid) && !"null".equals(
                response.udid,
                true
            )
        ) {
            // Reached only when the response is OK and udid is non-empty and not the text "null"
            // in any letter case.
            val udid = response.udid
            // udidRegTime goes through the same millisecond-to-second conversion as preload.
            saveDeviceInfo(udid!!, response.udidRegTime, response.pid)
            val preference: BaseProcessSafePreference = ProcessPrefer()
            val installFromUid =
                preference.getString(ProcessPrefer.KeyConstant.INSTALL_FROM_UID, "")
            val installFromSnsId =
                preference.getString(ProcessPrefer.KeyConstant.INSTALL_FROM_SNS_ID, "")
            val installFromSegment =
                preference.getString(ProcessPrefer.KeyConstant.INSTALL_FROM_C_SRC, "")
            // DOWNLOAD_FROM_ST is sent when at least one of the three install-source values is
            // non-empty.
            if (!(TextUtils.isEmpty(installFromUid) && TextUtils.isEmpty(
                    installFromSnsId
                ) && TextUtils.isEmpty(installFromSegment))
            ) {
                val property: JSONObject =
                    EventParams.getProperty(installFromSnsId, installFromUid)
                EventManager.getInstance()
                    .notifEvent(EVENT_TAG.DOWNLOAD_FROM_ST, installFromSegment, property)
            }
            // uaid is optional: it gets the same check as udid, and when the check fails it is
            // skipped without affecting the result.
            if (!TextUtils.isEmpty(response.uaid) && !"null".equals(response.uaid, true)) {
                saveUAID(response.uaid!!, response.uaidRegTime)
            }
            // UID_REGISTER carries the udid and the request's JSON post parameters.
            EventManager.getInstance().notifEvent(
                EVENT_TAG.UID_REGISTER,
                DefaultPrefer().getPreChannel(),
                EventParams.getProperty(response.udid, request.requestParam.jsonPostParam())
            )
            // A status of 1 passes existing=false; any other status passes true.
            DeviceIDManager.shumeng(1 != response.status)
            MJLogger.i("DeviceIDManager", "register result: $response")
            return true
        }
        // Nothing was stored, so a later call sends the request again.
        MJLogger.i("DeviceIDManager", "register server response not valid register fail resp: $response")
        return false
    }

    /**
     * After 10 seconds, uploads collected identifiers and build fields once for each distinct
     * combination of oaid, smid and push token.
     */
    private fun checkUploadExtract() {
        GlobalScope.launch(Dispatchers.IO) {
            delay(10 * 1000L)
            val preference = ProcessPrefer()
            val oaid = DeviceTool.getOAID()
            val smid = preference.getSMID()
            val push = preference.getClientId()

            val vaid = preference.getString(ProcessPrefer.KeyConstant.OPEN_VAID, "")
            val aaid = preference.getString(ProcessPrefer.KeyConstant.OPEN_AAID, "")

            // No upload happens until ShumengIdListener has stored an SMID; if it is still empty
            // after the delay, this run is skipped and only a later shumeng call tries again.
            if (TextUtils.isEmpty(smid)) {
                return@launch
            }

            // Only oaid, smid and push feed the hash, so a change in vaid, aaid or build fields
            // alone does not cause another upload.
            val idHashCode = "$oaid$smid$push".hashCode()
            // A matching stored hash means this combination was already accepted.
            if (preference.getIdHash() == idHashCode) {
                return@launch
            }

            val map = mutableMapOf<String, String>();
            // smid, push_token and time_zone are always sent; the remaining keys are added only
            // when non-empty.
            map["smid"] = smid
            map["push_token"] = push
            map["time_zone"] = TimeZone.getDefault().id

            putIfNotEmpty(map, "open_oaid", oaid)
            putIfNotEmpty(map, "open_vaid", vaid)
            putIfNotEmpty(map, "open_aaid", aaid)

            putIfNotEmpty(map, "installer", DeviceTool.getInstaller())
            putIfNotEmpty(map, "os_ui_version", DeviceTool.getOsUIVersion())
            putIfNotEmpty(map, "os_ui_version", DeviceTool.getOsUIVersion())
            putIfNotEmpty(map, "sensor_list", DeviceTool.getSenorList())
            putIfNotEmpty(map, "sensor_list", DeviceTool.getSenorList())


            putIfNotEmpty(map, "build_manufacturer", Build.MANUFACTURER)
            putIfNotEmpty(map, "build_device", Build.DEVICE)
            putIfNotEmpty(map, "build_display", Build.DISPLAY)
            putIfNotEmpty(map, "build_fingerprint", Build.FINGERPRINT)
            putIfNotEmpty(map, "build_hardware", Build.HARDWARE)

            try {
                val response = WeatherRegAndroidInfo(map).executeSyncOrThrowException()
                if (response.OK()) {
                    // The hash is saved only on an OK response, so a failure or exception leaves
                    // it unchanged and the upload is tried on the next run.
                    preference.setIdHash(idHashCode)
                }
                MJLogger.i("DeviceIDManager", "UploadExtract:" + response.getCode())
            } catch (e: java.lang.Exception) {
                MJLogger.e("DeviceIDManager", e)
            }
        }
    }

    private fun putIfNotEmpty(map: MutableMap<String, String>, key: String, value: String?) {
        // Skips both null and ""; a later put with the same key overwrites the earlier value.
        if (value != null && value.isNotEmpty()) {
            map[key] = value
        }
    }


    /**
     * Starts the identifier SDKs; existing is forwarded to Main.setData only when it is non-null.
     */
    fun shumeng(existing: Boolean?) {
        //未同意协议之前不进行任何安卓ID的获取
        if (!RequestManagerCenter.getInstance().hasAgreement()) {
            // Without the agreement, nothing below runs, including checkUploadExtract.
            return
        }

        loadMsaID()

        //离线登陆或者权限通过
        loadOaid()

        // The Main SDK calls run on MJDispatchers.UI, and the 2500 ms delay suspends the coroutine
        // rather than blocking that thread.
        GlobalScope.launch(MJDispatchers.UI) {
            try {
                Main.init(
                    AppDelegate.getAppContext(),
                    "YOUR_SHUMENG_APP_KEY",
                    false
                )
                MJLogger.i("SHUMENG", "shumeng init")
                Main.setConfig("pkglist", "1")

                delay(2500)
                if (existing != null) {
                    Main.setData("existing", if (existing) "true" else "false");
                }
                val preference =
                    ProcessPrefer()
                // The channel defaults to "29999" when none is stored.
                val channel = preference.getString(ProcessPrefer.KeyConstant.CHANNEL, "29999")
                val totalId = DeviceTool.getTotalId(
                    AppDelegate.getAppContext()
                )
                // ShumengIdListener writes the resulting SMID into this same preference object.
                Main.getQueryID(AppDelegate.getAppContext(), channel, totalId, true, ShumengIdListener(preference))
                MJLogger.i("SHUMENG", "shumeng go")
            } catch (e: Throwable) {
                // Any Throwable from the SDK is logged and swallowed here.
                MJLogger.e("SHUMENG", "", e);
            }

        }

        // Starts right away, not after the UI coroutine, and relies on its own 10-second delay for
        // the SMID to arrive.
        checkUploadExtract()
    }

    fun loadOaid() {
        loadOaidOnLaunchOrGranted()
    }

    private fun loadMsaID() {
        // The MSA lookup is skipped below API 26 (Android O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        MJLogger.i("DeviceIDManager", "loadMsaID")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The return code i is only logged; the identifiers arrive through OnSupport.
                val i = MdidSdk().InitSdk(AppDelegate.getAppContext(), object : IIdentifierListener {
                    // isSupport is ignored and a null supplier does nothing; each non-empty ID is
                    // stored, and empty ones leave the earlier values in place.
                    override fun OnSupport(isSupport: Boolean, _supplier: IdSupplier?) {
                        _supplier?.run {
                            val oaid = this.oaid
                            val vaid = this.vaid
                            val aaid = this.aaid
                            MJLogger.i("DeviceIDManager", "OnSupport msa sdk oaid " + oaid)
                            MJLogger.i("DeviceIDManager", "OnSupport msa sdk vaid " + vaid)
                            MJLogger.i("DeviceIDManager", "OnSupport msa sdk aaid " + aaid)

                            val prefer = ProcessPrefer()
                            if (!TextUtils.isEmpty(oaid)) {
                                prefer.setOpenOAID(oaid)
                            }
                            if (!TextUtils.isEmpty(vaid)) {
                                prefer.setString(ProcessPrefer.KeyConstant.OPEN_VAID, vaid)
                            }
                            if (!TextUtils.isEmpty(aaid)) {
                                prefer.setString(ProcessPrefer.KeyConstant.OPEN_AAID, aaid)
                            }
                        }
                    }

                });
                MJLogger.i("DeviceIDManager", "init msa sdk result $i")
                // Codes not listed here produce no extra log line.
                when (i) {
                    //不支持的设备厂商
                    1008611 -> MJLogger.i("DeviceIDManager", "init msa sdk 不支持的设备厂商")
                    //不支持的设备
                    1008612 -> MJLogger.i("DeviceIDManager", "init msa sdk 不支持的设备")
                    //加载配置文件出错
                    1008613 -> MJLogger.i("DeviceIDManager", "init msa sdk 加载配置文件出错")
                    //获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
                    1008614 -> MJLogger.i(
                        "DeviceIDManager",
                        "init msa sdk 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
                    )
                    //反射调用出错
                    1008615 -> MJLogger.i("DeviceIDManager", "init msa sdk 反射调用出错")
                    else -> {
                    }
                }

            } catch (throwable: Throwable) {
                MJLogger.e("DeviceIDManager", throwable)
            }
        }
    }

    /**
     * Receives registerDeviceSync's boolean result.
     */
    interface RegisterListener {
        fun onRegistered(success: Boolean)
    }
}
