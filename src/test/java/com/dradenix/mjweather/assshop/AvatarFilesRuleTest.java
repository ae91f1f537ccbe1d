package com.dradenix.mjweather.assshop;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.test.core.app.ApplicationProvider;

import com.dradenix.mjad.avatar.data.AVATAR_STATUS;
import com.dradenix.mjad.avatar.data.AvatarInfo;
import com.dradenix.mjweather.assshop.control.AvatarStateControl;
import com.dradenix.mjweather.assshop.control.state.AvailableState;
import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.mjweather.assshop.voice.modle.VoiceDataManager;
import com.dradenix.mjweather.weather.avatar.AvatarImageUtil;
import com.dradenix.tool.preferences.DefaultPrefer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of a downloaded avatar: the split of its package and the status its files give it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarFilesRuleTest {

    @After
    public void cleanUp() {
        AvatarImageUtil.resetAvatarData();
        new DefaultPrefer().setAvatarSwitch(true);
        new VoiceDataManager().setUsingVoice(1, 0);
    }

    private static void png(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Unpacked package of PREFIX: source 0 (left half red, right half green) and source 1 (blue), and a
     * table listing a source-1 piece between source-0 pieces.
     */
    private static String unpack(String prefix, int id) throws IOException {
        File dir = new File(AvatarImageUtil.AVATAR_FILE_PATH + AvatarImageUtil.AVATAR_STRING + prefix + File.separator);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        Bitmap src0 = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src0);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 20, 20, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(20, 0, 40, 20, paint);
        png(src0, new File(dir, prefix + "_0.png"));
        Bitmap src1 = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        src1.eraseColor(Color.BLUE);
        png(src1, new File(dir, prefix + "_1.png"));
        String table = "avatarDefault_" + id + ".png,143,167,0,0,20,20\n"
                + prefix + "_hand.png,10,10,1,0,20,20\n"
                + prefix + "_body.png,5,5,0,20,20,20\n";
        String config = AvatarImageUtil.getAvatarConfigFilePath(prefix);
        try (OutputStream out = new FileOutputStream(config)) {
            out.write(table.getBytes(StandardCharsets.UTF_8));
        }
        return dir.getPath() + File.separator;
    }

    private static int centre(String path) {
        Bitmap piece = BitmapFactory.decodeFile(path);
        return piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2);
    }

    @Test
    public void splitCutsEachPieceFromItsSourceAndTheFileCheckFollowsThePieces() throws Exception {
        String dir = unpack("rulesplit", 9001);

        assertTrue(AvatarImageUtil.spliteDownloadPic(AvatarImageUtil.getAvatarConfigFilePath("rulesplit"), "rulesplit", 9001, null));
        // the default figure is kept under its 7.0 name, and composed into the full-size default
        assertEquals(Color.RED, centre(dir + "avatarDefault7_9001.png"));
        assertEquals(Color.GREEN, centre(dir + "rulesplit_body.png"));
        assertEquals(Color.BLUE, centre(dir + "rulesplit_hand.png"));
        assertTrue(new File(dir + "rulesplit_default_7.png").exists());
        assertFalse(AvatarImageUtil.isAvatarFileNotExisted(9001, "rulesplit", 0));

        // a piece lost after the split makes the avatar count as missing
        assertTrue(new File(dir + "rulesplit_body.png").delete());
        assertTrue(AvatarImageUtil.isAvatarFileNotExisted(9001, "rulesplit", 0));
    }

    @Test
    public void statusFollowsFilesVoiceAndTheAvatarInUse() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AvatarInfo info = new AvatarInfo();
        info.id = 9002;
        info.prefix = "rulestate";
        info.voiceId = 9102;
        info.voiceUrl = "http://cdn.weather.example/assist/voice/9102.zip";
        info.strartDate = "";
        info.endDate = "";

        new AvatarStateControl(info, app).setAvatarStatus();
        assertEquals(AVATAR_STATUS.AVATAR_STATE_UNDOWNLOAD, info.status);

        // pieces but no voice: the avatar needs an update
        unpack("rulestate", 9002);
        assertTrue(AvatarImageUtil.spliteDownloadPic(AvatarImageUtil.getAvatarConfigFilePath("rulestate"), "rulestate", 9002, null));
        new AvatarStateControl(info, app).setAvatarStatus();
        assertEquals(AVATAR_STATUS.AVATAR_STATE_UPDATE, info.status);

        // with the voice package and a clip it is ready to use
        File voice = new File(new VoicePathManger().getVoiceFolderById(9102));
        assertTrue(voice.isDirectory() || voice.mkdirs());
        new File(voice, "voice.zip").createNewFile();
        new File(voice, "1_zh_1.mp3").createNewFile();
        new AvatarStateControl(info, app).setAvatarStatus();
        assertEquals(AVATAR_STATUS.AVATAR_STATE_AVAILABLE, info.status);

        // using it makes it the current avatar and voice
        new AvatarStateControl(info, app).handleButtonClick(null);
        assertEquals(AVATAR_STATUS.AVATAR_STATE_USING, info.status);
        assertEquals(9002, AvatarImageUtil.getAvatarId());
        assertEquals(9102, new VoiceDataManager().getUsingVoiceId());

        // another entry still marked in use drops to available
        AvatarInfo other = new AvatarInfo();
        other.id = 9003;
        other.status = AVATAR_STATUS.AVATAR_STATE_USING;
        new AvatarStateControl(other, app);
        assertEquals(AVATAR_STATUS.AVATAR_STATE_AVAILABLE, other.status);

        // with the avatar switched off, the one in use offers "use" again (which turns it back on)
        new DefaultPrefer().setAvatarSwitch(false);
        assertTrue(new AvatarStateControl(info, app).mCurrentState instanceof AvailableState);
    }
}
