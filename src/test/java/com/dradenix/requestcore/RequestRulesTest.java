/*
 * Exercises the request layer against the local server. Before each test, setUp grants network
 * permissions and stores a fixed user id. The first test checks that requests fail with
 * CLIENT_NET_NORMAL until the agreement flag is set, and that the server stores nothing until
 * then. After the flag is set, the server's record, keyed by smid, holds the oaid and uid. The
 * second test maps an rc code, HTTP errors, a parse error and I/O failures to MJException codes.
 * The third test checks the multipart upload body. The fourth test checks that a
 * ProgressRequestBody written twice resends its content.
 */
package com.dradenix.requestcore;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.http.register.WeatherRegAndroidInfo;
import com.dradenix.requestcore.body.ProgressRequestBody;
import com.dradenix.requestcore.entity.MJBaseRespRc;
import com.dradenix.requestcore.method.POST_FILE;
import com.dradenix.tool.preferences.DefaultPrefer;
import com.dradenix.tool.preferences.ProcessPrefer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every request rests on, through a real request class (json/regAndroidInfo) and the
 * stand-in server: the agreement gate, the envelope with its common fields, rc codes and HTTP
 * failures as MJException codes.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RequestRulesTest {

    /**
     * Stored as the user id before each test and expected back as the uid field of the server's
     * record.
     */
    private static final String UID = "800000321";

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
        new ProcessPrefer().setUserID(UID);
    }

    /**
     * The server keeps one JSON object of all devices, keyed by smid. This returns null when the
     * file does not exist yet or has no entry for this smid, which is how a request that never
     * arrived is detected.
     */
    private static JSONObject storedDeviceInfo(String smid) throws Exception {
        File file = new File(StubServer.uploadsDir(), "state/device_info.json");
        if (!file.exists()) {
            return null;
        }
        JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return all.optJSONObject(smid);
    }

    /**
     * Pairs the smid with an oaid derived from it, e.g. "smid-abc" gives "oa-smid-abc", so the
     * stored record can be tied to this call.
     */
    private static Map<String, Object> info(String smid) {
        Map<String, Object> map = new HashMap<>();
        map.put("smid", smid);
        map.put("oaid", "oa-" + smid);
        return map;
    }

    @Test
    public void nothingIsSentBeforeTheAgreementAndTheEnvelopeCarriesTheCommonFieldsAfterIt() throws Exception {
        // A random smid per run means an entry left by an earlier run cannot satisfy the checks.
        String smid = "smid-" + UUID.randomUUID();
        // The one-element array lets the anonymous callback write a value that the test reads
        // afterwards.
        final int[] code = {0};
        MJBaseRespRc before = new WeatherRegAndroidInfo(info(smid)).executeSync(new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onFailed(MJException exception) {
                code[0] = exception.getCode();
            }

            @Override
            protected void onSuccess(MJBaseRespRc result) {
                fail("sent before the agreement");
            }
        });
        // Idling runs any callback posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(before);
        assertEquals(IStatusHttp.ClientStatus.CLIENT_NET_NORMAL, code[0]);
        try {
            new WeatherRegAndroidInfo(info(smid)).executeSyncOrThrowException();
            fail("sent before the agreement");
        } catch (MJException e) {
            assertEquals(IStatusHttp.ClientStatus.CLIENT_NET_NORMAL, e.getCode());
        }
        // Neither gated call reached the server.
        assertNull(storedDeviceInfo(smid));

        // Setting the agreement flag opens the gate, and the same request is then sent.
        new DefaultPrefer().setShowedAgree();
        MJBaseRespRc after = new WeatherRegAndroidInfo(info(smid)).executeSync();
        assertNotNull(after);
        assertTrue(after.OK());
        JSONObject stored = storedDeviceInfo(smid);
        assertNotNull("the stand-in got no params.smid", stored);
        assertEquals("oa-" + smid, stored.getString("oaid"));
        // common.uid is the user id of the preferences
        assertEquals(UID, stored.getString("uid"));
    }

    @Test
    public void rcCodesAndHttpFailuresBecomeMJExceptionCodes() throws Exception {
        // Sets the agreement flag itself, since test order is not fixed and this test cannot rely
        // on the first test having set it.
        new DefaultPrefer().setShowedAgree();
        // rc 1006 from the server: the entity is not OK and MJSimpleCallback reports the server's code and text
        final Object[] failed = new Object[2];
        // The params carry an oaid but no smid, so the server answers rc 1006 with the text "smid
        // missing".
        MJBaseRespRc refused = new WeatherRegAndroidInfo(Collections.<String, Object>singletonMap("oaid", "x"))
                .executeSync(new MJSimpleCallback<MJBaseRespRc>() {
                    @Override
                    protected void onFailed(int code, String desc) {
                        failed[0] = code;
                        failed[1] = desc;
                    }

                    @Override
                    protected void onSuccess(MJBaseRespRc result) {
                        fail("rc 1006 taken as success");
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(refused.OK());
        assertEquals(1006, refused.getCode());
        assertEquals(1006, failed[0]);
        assertEquals("smid missing", failed[1]);

        // HTTP 404 (no stand-in for the path) -> 602
        assertFailure(IStatusHttp.HttpStatus.HTTP_RESPONSE_NOT_SUCCESSFULLY,
                new MJToEntityRequest<MJBaseRespRc>("https://reg.api.weather-app.example/json/none") {
                });
        // a body that is not JSON (the stand-in's ping text): the converter's 1003 reaches the caller as 600
        assertFailure(IStatusHttp.HttpStatus.HTTP_PARSE_ERROR,
                new MJToEntityRequest<MJBaseRespRc>("https://reg.api.weather-app.example/__stub/ping") {
                });
        // an I/O failure: 199 from executeSync, 197 (host not resolved) through execute's callback
        MJToEntityRequest<MJBaseRespRc> unresolved = new MJToEntityRequest<MJBaseRespRc>("https://no-such-host.invalid/json/x") {
        };
        assertFailure(IStatusHttp.HttpStatus.HTTP_FAILURE, unresolved);
        final int[] code = {0};
        // execute runs asynchronously; its callback is awaited by the loop below.
        unresolved.execute(new MJHttpCallback<MJBaseRespRc>() {
            @Override
            protected void onFailed(MJException exception) {
                code[0] = exception.getCode();
            }

            @Override
            protected void onSuccess(MJBaseRespRc result) {
                fail("an unresolved host answered");
            }
        });
        // Polls for up to 10 s in 20 ms steps, idling the main looper each time so a posted
        // callback runs; 0 means no code has been reported yet.
        long end = System.currentTimeMillis() + 10000;
        while (code[0] == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(IStatusHttp.HttpStatus.HTTP_UNKNOWN_HOST, code[0]);
    }

    @Test
    public void anUploadOfTwoFilesSendsEachTextFieldOnce() throws Exception {
        File dir = Files.createTempDirectory("upload").toFile();
        File first = new File(dir, "a.log");
        File second = new File(dir, "b.log");
        Files.write(first.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(second.toPath(), "b".getBytes(StandardCharsets.UTF_8));
        // Two file parts plus one text field; the body is built by POST_FILE and written into a
        // Buffer.
        RequestParams params = new RequestParams();
        params.setRequestPath("https://fsapi.weather-app.example/fstore/ctl/resource/upload");
        params.addFormDataFile("first", first);
        params.addFormDataFile("second", second);
        params.addKeyValue("uid", UID);
        Buffer sent = new Buffer();
        new POST_FILE().request(params).body().writeTo(sent);
        String body = sent.readUtf8();
        // Equal first and last indexes mean name="uid" does not appear twice. The whole body
        // serves as the failure message.
        assertEquals(body, body.indexOf("name=\"uid\""), body.lastIndexOf("name=\"uid\""));
    }

    @Test
    public void anUploadBodyWrittenTwiceReachesTheSecondSinkWithProgressFromZero() throws Exception {
        final long[] last = new long[2];
        ProgressRequestBody body = new ProgressRequestBody(RequestBody.create(MediaType.parse("text/plain"), "hello"),
                new ProgressListener() {
                    @Override
                    public void update(long bytes, long total, boolean done) {
                        // The listener keeps only the latest update, so the values checked at the
                        // end are those of the final write.
                        last[0] = bytes;
                        last[1] = total;
                    }
                });
        // The first write goes to a throwaway buffer. The second write must still deliver "hello"
        // in full and end at 5 of 5 bytes, not 10, so the counting restarts for each write.
        body.writeTo(new Buffer());
        Buffer second = new Buffer();
        body.writeTo(second);
        assertEquals("hello", second.readUtf8());
        assertEquals(5, last[0]);
        assertEquals(5, last[1]);
    }

    /**
     * Runs the request synchronously and expects an MJException with the given code, using the
     * exception's text as the assertion message; a normal return fails the test.
     */
    private static void assertFailure(int expected, MJToEntityRequest<MJBaseRespRc> request) {
        try {
            request.executeSyncOrThrowException();
            fail("no failure, expected " + expected);
        } catch (MJException e) {
            assertEquals(e.toString(), expected, e.getCode());
        }
    }
}
