// Stand-in for the push SDK (com.igexin.sdk), which no registry serves. There is no push server:
// the messages are a setting of the run.
//   -Dstub.push.payloads=FILE   a JSON array of messages (or one message object). A message is the
//                               transparent payload object the app's server would send (it is handed
//                               over as UTF-8 bytes), or {"taskid":..,"messageid":..,"payload":{..}}
//                               to give the transport ids too.
//   -Dstub.push.clientId=ID     the client id handed to the app (default: made from the package name).
//   -Dstub.push.feedback=FILE   appends each feedback call ("taskid messageid actionid") to FILE.
// registerPushIntentService() creates the app's GTIntentService and, on one worker thread, hands it
// the service pid, the client id, the online state and then every message of the file that it has
// not handed over before in this process (a message is told by its text and position).
// stopService() stops the delivery until initialize() is called again.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushManager {
    public static final String PROPERTY_PAYLOADS = "stub.push.payloads";
    public static final String PROPERTY_CLIENT_ID = "stub.push.clientId";
    public static final String PROPERTY_FEEDBACK = "stub.push.feedback";
    private static final String TAG = "StubPushManager";
    private static final PushManager instance = new PushManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stub-push");
        t.setDaemon(true);
        return t;
    });
    private final Set<String> delivered = new HashSet<>();
    private volatile boolean started;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        started = true;
        try {
            context.startService(new Intent(context, userServiceClass));
        } catch (RuntimeException e) {
            Log.w(TAG, "push service not started: " + e);
        }
    }

    public boolean setSilentTime(Context context, int beginHour, int duration) {
        Log.i(TAG, "silent time " + beginHour + " + " + duration + "h (not applied by the stand-in)");
        return true;
    }

    public void stopService(Context context) {
        started = false;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> serviceClass) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        worker.execute(() -> deliver(app, serviceClass));
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        String line = taskId + " " + messageId + " " + actionId;
        Log.i(TAG, "feedback " + line);
        String file = System.getProperty(PROPERTY_FEEDBACK);
        if (file != null && !file.isEmpty()) {
            synchronized (this) {
                try (FileOutputStream out = new FileOutputStream(file, true)) {
                    out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.w(TAG, "feedback not written: " + e);
                }
            }
        }
        return taskId != null && messageId != null;
    }

    private void deliver(Context context, Class<? extends GTIntentService> serviceClass) {
        if (!started) {
            return;
        }
        GTIntentService service;
        try {
            service = serviceClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + serviceClass, e);
            return;
        }
        String clientId = System.getProperty(PROPERTY_CLIENT_ID);
        if (clientId == null || clientId.isEmpty()) {
            clientId = UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
        }
        try {
            service.onReceiveServicePid(context, android.os.Process.myPid());
            service.onReceiveClientId(context, clientId);
            service.onReceiveOnlineState(context, true);
        } catch (RuntimeException e) {
            Log.e(TAG, "client id callback failed", e);
        }
        String file = System.getProperty(PROPERTY_PAYLOADS);
        if (file == null || file.isEmpty()) {
            return;
        }
        JSONArray messages;
        try {
            String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).trim();
            messages = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + file, e);
            return;
        }
        for (int i = 0; i < messages.length() && started; i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            String key = i + ":" + message;
            if (!delivered.add(key)) {
                continue;
            }
            JSONObject payload = message.optJSONObject("payload");
            String taskId = message.optString("taskid", "");
            String messageId = message.optString("messageid", "");
            if (payload == null) {
                payload = message;
            }
            if (taskId.isEmpty()) {
                taskId = "stubtask" + (delivered.size());
            }
            if (messageId.isEmpty()) {
                messageId = "stubmsg" + (delivered.size());
            }
            try {
                service.onReceiveMessageData(context, new GTTransmitMessage(taskId, messageId,
                        payload.toString().getBytes(StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                Log.e(TAG, "message " + taskId + " failed", e);
            }
        }
    }
}
