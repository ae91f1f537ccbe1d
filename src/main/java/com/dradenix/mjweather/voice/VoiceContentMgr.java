/*
 * Builds a spoken weather forecast from clip file names listed in the current city's weather data,
 * then joins the clips into two files in app storage. prepareVoiceFile fills mVoiceContent and
 * mBGVoice from the weather's sequence and background strings, turning greeting and time
 * placeholders into clip names. It then runs one background task that downloads missing clips into
 * the default voice folder while a progress dialog shows, and reports the outcome through
 * OnPrepareFileListener. combineVoiceContent and combineBackgroundVoice read those two lists, so
 * they need a finished prepare call first; each passes every clip through Mp3Reader.extractAudio
 * once, caches the output in the handle folder, and concatenates the results into
 * Voice_forecast.mp3 or Voice_bg.mp3. A single instance holds the lists and the isRunning flag
 * shared by all callers.
 */
package com.dradenix.mjweather.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradenix.download.MJDownLoadManager;
import com.dradenix.download.MJDownloadRequest;
import com.dradenix.mjweather.MJApplication;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.assshop.voice.VoicePathManger;
import com.dradenix.mjweather.assshop.voice.modle.VoiceSimpleData;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.FileTool;
import com.dradenix.tool.log.MJLogger;
import com.dradenix.tool.preferences.ProcessPrefer;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.task.MJAsyncTask;
import com.dradenix.weatherprovider.data.Weather;
import com.dradenix.weatherprovider.provider.WeatherProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class VoiceContentMgr {
	private static final String TAG = "VoiceContentMgr";

	/**
	 * Outcome of a combine call. resultCode starts as RESULT_OTHER and is overwritten on every
	 * path that finishes normally; the codes are not in numeric order, since RESULT_NO_DATA is 4
	 * and RESULT_OTHER is 3.
	 */
	public static class CombineResult {
		public static final int RESULT_SUCCEED = 0;
		public static final int RESULT_FILE_NOTFOUND = 1;
		public static final int RESULT_COMBINE_ERROR = 2;
		public static final int RESULT_NO_DATA = 4;
		public static final int RESULT_OTHER = 3;
		public int resultCode = RESULT_OTHER;
	}

	/**
	 * Receives the outcome of prepareVoiceFile on the main thread; onPrepareCancle is called
	 * instead of onPrepareFinish only when the user cancels the progress dialog.
	 */
	public interface OnPrepareFileListener {
		public void onPrepareFinish(boolean isSucceed);

		public void onPrepareCancle();
	}

	/**
	 * Ordered clip names for the spoken forecast. prepareVoiceFile rebuilds this list, and the
	 * download task may remove failed "city" entries from it.
	 */
	private final ArrayList<String> mVoiceContent = new ArrayList<>();
	/**
	 * Clip names for the background track, joined in this order by combineBackgroundVoice.
	 */
	private final ArrayList<String> mBGVoice = new ArrayList<>();
	private final Context mContext;
	private static VoiceContentMgr mInstance;
	/**
	 * Replaced on every prepareVoiceFile call, even one that returns early, so a running task
	 * reports to the most recent listener.
	 */
	private OnPrepareFileListener onPrepareFileListener;
	/**
	 * True from just before the download task starts until its onPostExecute ends; it blocks
	 * overlapping prepare calls.
	 */
	private boolean isRunning;

	private VoiceContentMgr(Context context) {
		mContext = context;
	}

	/**
	 * Creates the instance lazily with the application context, so the stored context outlives any
	 * Activity passed to prepareVoiceFile.
	 */
	public static VoiceContentMgr getInstance() {
		if (mInstance == null) {
			mInstance = new VoiceContentMgr(MJApplication.sContext);
		}
		return mInstance;
	}

	/**
	 * Removes the previous background output so openFileOutput starts from an empty file; a failed
	 * delete is only logged.
	 */
	private void deleteBgVoiceFile() {
		File forecastFile = mContext.getFileStreamPath("Voice_bg.mp3");
		if (forecastFile.exists()) {
			if (!forecastFile.delete()) {
				MJLogger.w(TAG, "File delete failed");
			}
		}
	}

	private void deleteForecastVoiceFile() {
		File forecastFile = mContext.getFileStreamPath("Voice_forecast.mp3");
		if (forecastFile.exists()) {
			if (!forecastFile.delete()) {
				MJLogger.w(TAG, "File delete failed");
			}
		}
	}

	/**
	 * Picks the clip name that replaces "{bless}" from the local hour: 5–8 gives good_morning,
	 * 9–11 good_morning2, 12–19 good_afternoon, and 20–4 good_evening.
	 */
	private String getGreeting() {
		Date currentDate = new Date();
		int hour = currentDate.getHours();

		if ((hour >= 5) && (hour < 9)) {
			return "good_morning";
		} else if ((hour >= 9) && (hour < 12)) {
			return "good_morning2";
		} else if ((hour >= 12) && (hour < 20)) {
			return "good_afternoon";
		} else {
			return "good_evening";
		}
	}

	/**
	 * 生成中文时间语音信息
	 */
	private ArrayList<String> buildChineseTimeVoices() {
		// Mandarin time clips: period, hour, then either the on-the-hour clip or the hour marker,
		// a leading zero below ten, the minute and the minute marker. At 14:05 with the _zh suffix
		// this gives afternoon_zh_1, hour2_zh_1, hour_zh_1, 0_zh_1, 5_zh_1, minute_zh_1 (all
		// .mp3).
		ArrayList<String> timeContent = new ArrayList<>();
		timeContent.add(getPeriodVoiceName());

		Calendar calendar = Calendar.getInstance();
		int hour = getHour12(calendar);
		int minute = getMinute(calendar);

		// Hour 2 has its own clip in place of 2_zh_1.mp3.
		if (hour == 2) {
			timeContent.add("hour2_zh_1.mp3");
		} else {
			timeContent.add(hour + "_zh_1.mp3");
		}

		if (minute == 0) {
			timeContent.add("hour00_zh_1.mp3");
		} else {
			timeContent.add("hour_zh_1.mp3");
			if (minute < 10) {// 10分钟以内，报一个0;
				timeContent.add("0_zh_1.mp3");
			}
			timeContent.add(minute + "_zh_1.mp3");
			timeContent.add("minute_zh_1.mp3");
		}
		return timeContent;
	}

	/**
	 * 获取香港时间语音
	 */
	private ArrayList<String> buildHkTimeVoices() {
		// Cantonese variant of the same order, with no special hour clip; at 9:00 it yields the
		// period clip, 9_hk_1.mp3 and hour00_hk_1.mp3.
		ArrayList<String> timeContent = new ArrayList<>();
		timeContent.add(getPeriodVoiceName());

		Calendar calendar = Calendar.getInstance();
		int hour = getHour12(calendar);
		int minute = getMinute(calendar);

		timeContent.add(hour + "_hk_1.mp3");

		if (minute == 0) {
			timeContent.add("hour00_hk_1.mp3");
		} else {
			timeContent.add("hour_hk_1.mp3");
			if (minute < 10) {
				timeContent.add("0_hk_1.mp3");
			}
			timeContent.add(minute + "_hk_1.mp3");
			timeContent.add("minute_hk_1.mp3");
		}
		return timeContent;
	}

	/**
	 * Returns the 12-hour value, mapping noon from 0 to 12. Midnight also has HOUR 0 but
	 * HOUR_OF_DAY 0, so it stays 0 and produces clip 0 for the hour.
	 */
	private int getHour12(Calendar calendar) {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int hour12 = calendar.get(Calendar.HOUR);
		MJLogger.e(TAG, "hour = " + hour);
		MJLogger.e(TAG, "hour12 = " + hour12);

		if ((hour == 12) && (hour12 == 0)) {// 中午十二点时 HOUR 返回的是0；
			hour12 = 12;
		}
		return hour12;
	}

	private int getMinute(Calendar calendar) {
		return calendar.get(Calendar.MINUTE);
	}

	/**
	 * Regional suffix for period clips. Only voice id 1 uses the HK or TW suffix; any other voice,
	 * or any other language, gets _zh_1.mp3.
	 */
	private String getVoiceSuffix() {
		ProcessPrefer mProcessPrefer = new ProcessPrefer();
		String language = mProcessPrefer.getVoiceLanguage();
		VoiceSimpleData data = new VoiceSimpleData(mContext);
		if (1 == data.getUsingVoiceId()) {
			switch (language) {
				case "HK":
					return "_hk_1.mp3";
				case "TW":
					return "_tw_1.mp3";
				default:
					return "_zh_1.mp3";
			}
		} else {
			return "_zh_1.mp3";
		}
	}

	/**
	 * 生成台湾的时间语音信息
	 */
	private ArrayList<String> buildTwTimeVoices() {
		// Taiwanese time clips. Hours 2, 5 and 9 use single clips that include the hour marker,
		// one set for on the hour and one for other minutes. For example, 5:00 gives
		// hour500_tw_1.mp3, while 7:30 gives 7_tw_1, hour_tw_1, 30_tw_1, minute_tw_1.
		ArrayList<String> timeContent = new ArrayList<>();
		timeContent.add(getPeriodVoiceName());

		Calendar calendar = Calendar.getInstance();
		int hour = getHour12(calendar);
		int minute = getMinute(calendar);

		if (minute == 0) {
			if (hour == 2) {
				timeContent.add("hour200_tw_1.mp3");
			} else if (hour == 5) {
				timeContent.add("hour500_tw_1.mp3");
			} else if (hour == 9) {
				timeContent.add("hour900_tw_1.mp3");
			} else {
				timeContent.add(hour + "_tw_1.mp3");
				timeContent.add("hour00_tw_1.mp3");
			}
		} else {
			if (hour == 2) {
				timeContent.add("hour2_tw_1.mp3");
			} else if (hour == 5) {
				timeContent.add("hour5_tw_1.mp3");
			} else if (hour == 9) {
				timeContent.add("hour9_tw_1.mp3");
			} else {
				timeContent.add(hour + "_tw_1.mp3");
				timeContent.add("hour_tw_1.mp3");
			}

			if (minute < 10) {// 10分钟以内，报一个0;
				timeContent.add("0_tw_1.mp3");
			}
			timeContent.add(minute + "_tw_1.mp3");
			timeContent.add("minute_tw_1.mp3");
		}

		return timeContent;
	}

	/**
	 * Maps the local hour to a period clip plus getVoiceSuffix(); hours 1 to 23 fall in the listed
	 * ranges, so only hour 0 reaches "night". For example, 13 gives "noon_zh_1.mp3" with the
	 * default suffix.
	 */
	private String getPeriodVoiceName() {
		Date currentDate = new Date();
		int hour = currentDate.getHours();

		if ((hour >= 1) && (hour < 5)) {
			return "morning" + getVoiceSuffix();
		} else if ((hour >= 5) && (hour < 9)) {
			return "morning2" + getVoiceSuffix();
		} else if ((hour >= 9) && (hour < 12)) {
			return "forenoon" + getVoiceSuffix();
		} else if ((hour >= 12) && (hour < 14)) {
			return "noon" + getVoiceSuffix();
		} else if ((hour >= 14) && (hour < 18)) {
			return "afternoon" + getVoiceSuffix();
		} else if ((hour >= 18) && (hour < 20)) {
			return "evening" + getVoiceSuffix();
		} else if ((hour >= 20) && (hour < 24)) {
			return "evening2" + getVoiceSuffix();
		} else {
			return "night" + getVoiceSuffix();
		}
	}

	/**
	 * A clip counts as present if it is in the folder of the voice in use or in the default
	 * folder; the download list in onPreExecute is built from this test.
	 */
	private boolean isVoiceFileExists(String filename) {
		VoicePathManger voicePathManger = new VoicePathManger();
		String path = voicePathManger.getUsingVoiceFolder() + filename;
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
		path = voicePathManger.getDefaultVoiceFolder() + filename;
		file = new File(path);
		return file.exists();
	}

	/**
	 * Rejects names that contain either slash or that equal "..", so a name taken from weather
	 * data adds no directory parts when it is joined to a folder path.
	 */
	private static boolean isPlainFileName(String name) {
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && !name.equals("..");
	}

	private static void closeStreams(ArrayList<FileInputStream> streams) {
		for (InputStream in : streams) {
			try {
				in.close();
			} catch (IOException e) {
				MJLogger.e(TAG, e);
			}
		}
	}

	/**
	 * 将mVoiceContent中的内容拷贝到一个文件中
	 */
	public CombineResult combineVoiceContent() {
		// Clip names must already be in mVoiceContent from prepareVoiceFile; an empty list yields
		// an empty Voice_forecast.mp3 and RESULT_SUCCEED.
		CombineResult combineResult = new CombineResult();
		ArrayList<FileInputStream> contentArray = null;
		FileOutputStream outPutStream = null;
		try {
			contentArray = new ArrayList<>();

			// Returns RESULT_NO_DATA when no city is selected (-1) or no weather is cached, before
			// any file is touched.
			int areaId = new ProcessPrefer().getCurrentAreaId();
			if (areaId == -1) {
				combineResult.resultCode = CombineResult.RESULT_NO_DATA;
				return combineResult;
			}
			Weather weather = WeatherProvider.getInstance().getWeather(areaId);
			if (weather == null) {
				combineResult.resultCode = CombineResult.RESULT_NO_DATA;
				return combineResult;
			}

			VoicePathManger voicePathManger = new VoicePathManger();
			String handlePath = voicePathManger.getUsingVoiceHandleFolder();
			// Opens one input stream per clip in list order, so a clip listed twice is read twice
			// and appears twice in the output.
			for (String content : mVoiceContent) {
				MJLogger.e(TAG, "addVoiceFile: " + content);
				String filePath = handlePath + content;
				File handleFile = new File(filePath);
				// An existing handle file is reused as is. If createNewFile returns false, no
				// handle file exists, and the FileInputStream below throws FileNotFoundException,
				// giving RESULT_FILE_NOTFOUND.
				if (!handleFile.exists()) {
					if (handleFile.createNewFile()) {
						String path = voicePathManger.getUsingVoiceFolder() + content;
						File file = new File(path);
						if (!file.exists()) {
							path = voicePathManger.getDefaultVoiceFolder() + content;
							file = new File(path);
						}

						// An empty extraction writes nothing, leaving a zero-length handle file
						// that adds no audio now and is reused on later calls.
						byte[] buf = Mp3Reader.extractAudio(file);
						if (buf.length != 0) {
							FileOutputStream fo = new FileOutputStream(handleFile);
							try {
								fo.write(buf);
								fo.flush();
							} finally {
								fo.close();
							}
						}
					}
				}
				contentArray.add(new FileInputStream(handleFile));
			}

			MJLogger.e(TAG, "mVoiceContent.size() = " + mVoiceContent.size());
			MJLogger.e(TAG, "contentArray.size() = " + contentArray.size());
			// All inputs are opened before the old output is deleted, so a missing clip fails the
			// call without touching the previous Voice_forecast.mp3.
			deleteForecastVoiceFile();
			outPutStream = mContext.openFileOutput("Voice_forecast.mp3", Context.MODE_PRIVATE);
			// Copies each stream through a 1024-byte buffer; both write branches emit exactly
			// count bytes.
			for (InputStream in : contentArray) {
				byte[] buf = new byte[1024];
				int count = 0;
				while ((count = in.read(buf)) != -1) {
					if (count < buf.length) {
						outPutStream.write(buf, 0, count);
					} else {
						outPutStream.write(buf);
					}
				}
				outPutStream.flush();
				// Closing here and again in closeStreams is harmless, since closing a closed
				// FileInputStream does nothing.
				in.close();
			}
			combineResult.resultCode = CombineResult.RESULT_SUCCEED;
		} catch (FileNotFoundException e) {
			combineResult.resultCode = CombineResult.RESULT_FILE_NOTFOUND;
			MJLogger.e(TAG, e);
		} catch (IOException e) {
			combineResult.resultCode = CombineResult.RESULT_COMBINE_ERROR;
			MJLogger.e(TAG, e);
		} catch (Exception e) {
			combineResult.resultCode = CombineResult.RESULT_OTHER;
			MJLogger.e(TAG, e);
		} finally {
			if (null != contentArray) {
				closeStreams(contentArray);
				contentArray.clear();
			}
			if (null != outPutStream) {
				try {
					outPutStream.close();
				} catch (IOException e1) {
					// A failed close of the output turns an earlier success into
					// RESULT_COMBINE_ERROR.
					combineResult.resultCode = CombineResult.RESULT_COMBINE_ERROR;
					MJLogger.e(TAG, e1);
				}
			}
		}
		return combineResult;
	}

	/**
	 * Same pipeline as combineVoiceContent, but over mBGVoice into Voice_bg.mp3. It deletes the
	 * output on every exception path, so a failed call leaves no partial background file.
	 */
	CombineResult combineBackgroundVoice() {
		CombineResult combineResult = new CombineResult();
		ArrayList<FileInputStream> contentArray = null;
		FileOutputStream outStream = null;
		try {
			int areaId = new ProcessPrefer().getCurrentAreaId();
			if (areaId == -1) {
				combineResult.resultCode = CombineResult.RESULT_NO_DATA;
				return combineResult;
			}
			Weather weather = WeatherProvider.getInstance().getWeather(areaId);
			if (weather == null) {
				combineResult.resultCode = CombineResult.RESULT_NO_DATA;
				return combineResult;
			}

			contentArray = new ArrayList<>();
			VoicePathManger voicePathManger = new VoicePathManger();
			for (String str : mBGVoice) {
				// Each clip is cached in the handle folder of the voice in use, and the source
				// falls back from that voice's folder to the default one.
				String path = voicePathManger.getUsingVoiceHandleFolder() + str;
				File newFile = new File(path);
				if (!newFile.exists()) {
					if (newFile.createNewFile()) {
						MJLogger.w(TAG, "File create failed");

						path = voicePathManger.getUsingVoiceFolder() + str;
						File file = new File(path);
						if (!file.exists()) {
							path = voicePathManger.getDefaultVoiceFolder() + str;
							file = new File(path);
						}

						byte[] buf = Mp3Reader.extractAudio(file);
						if (buf.length != 0) {
							FileOutputStream fo = new FileOutputStream(newFile);
							try {
								fo.write(buf);
								fo.flush();
							} finally {
								fo.close();
							}
						}
					}
				}
				contentArray.add(new FileInputStream(newFile));
			}

			// The old output is removed only after every input has opened.
			deleteBgVoiceFile();
			outStream = mContext.openFileOutput("Voice_bg.mp3", Context.MODE_PRIVATE);
			for (InputStream in : contentArray) {
				byte[] buf = new byte[1024];
				int count = 0;
				while ((count = in.read(buf)) != -1) {
					if (count < buf.length) {
						outStream.write(buf, 0, count);
					} else {
						outStream.write(buf);
					}
				}
				outStream.flush();
				in.close();
			}
			combineResult.resultCode = CombineResult.RESULT_SUCCEED;
		} catch (FileNotFoundException e) {
			deleteBgVoiceFile();
			combineResult.resultCode = CombineResult.RESULT_FILE_NOTFOUND;
			MJLogger.e(TAG, e);
		} catch (IOException e) {
			combineResult.resultCode = CombineResult.RESULT_COMBINE_ERROR;
			MJLogger.e(TAG, e);
			deleteBgVoiceFile();
		} catch (Exception e) {
			combineResult.resultCode = CombineResult.RESULT_OTHER;
			MJLogger.e(TAG, e);
			deleteBgVoiceFile();
		} finally {
			if (null != contentArray) {
				closeStreams(contentArray);
				contentArray.clear();
			}

			if (null != outStream) {
				try {
					outStream.close();
				} catch (IOException e) {
					combineResult.resultCode = CombineResult.RESULT_COMBINE_ERROR;
					MJLogger.e(TAG, e);
				}
			}
		}
		return combineResult;
	}

	/**
	 * Both lists are rebuilt from the current city's weather on every call made while no download
	 * task runs.
	 */
	public void prepareVoiceFile(Context context, boolean forceUpdate, OnPrepareFileListener listener) {
		// Requires the weather for the current city to be cached; forceUpdate controls whether
		// entries wrapped in # are expanded or dropped.
		onPrepareFileListener = listener;
		// Only one download task runs at a time. A call made while one runs returns here, before
		// the lists are cleared, without a callback, but onPrepareFileListener was already replaced,
		// so the running task reports to the newest listener.
		if (isRunning) {
			return;
		}
		try {
			// The lists are cleared before the checks below, so a prepare call that fails here
			// leaves both lists empty for later combine calls.
			mVoiceContent.clear();
			mBGVoice.clear();

			VoicePathManger voicePathManger = new VoicePathManger();
			String storePath = voicePathManger.getDefaultVoiceFolder();

			int areaId = new ProcessPrefer().getCurrentAreaId();
			if (areaId == -1) {
				if (null != onPrepareFileListener) {
					onPrepareFileListener.onPrepareFinish(false);
				}
				return;
			}
			Weather weather = WeatherProvider.getInstance().getWeather(areaId);
			if (weather == null) {
				if (null != onPrepareFileListener) {
					onPrepareFileListener.onPrepareFinish(false);
				}
				return;
			}

			MJLogger.e(TAG, "mVoice = " + weather.mDetail.mVoice);
			// Without a network connection the method returns with no listener callback and with
			// both lists empty.
			if (!DeviceTool.isConnected()) {
				return;
			}

			// Both strings are comma-separated clip names; entries that fail the .mp3 and
			// plain-name test are skipped.
			String[] mVoiceSeq = weather.mDetail.mVoice.mSequence.split(",");
			String[] mBackground = weather.mDetail.mVoice.mBackground.split(",");

			for (int i = 0; i < mVoiceSeq.length; i++) {
				// Replaces a "{bless}" prefix with the greeting, so "{bless}.mp3" at 7 o'clock
				// becomes "good_morning.mp3".
				if (mVoiceSeq[i].startsWith("{bless}")) {
					mVoiceSeq[i] = mVoiceSeq[i].replace("{bless}", getGreeting());
				}
				// An entry such as "#{time};x.mp3#" has its hashes removed and is split on ';'.
				// "{time}" expands to clock clips, and other .mp3 parts are added in place.
				if (mVoiceSeq[i].startsWith("#") && mVoiceSeq[i].endsWith("#")) {
					if (forceUpdate) {
						String[] tempArray = mVoiceSeq[i].substring(1, mVoiceSeq[i].length() - 1).split(";");
						for (String s : tempArray) {
							if (s.equals("{time}")) {
								ArrayList<String> timeVoices;
								// Only voice id 1 has regional time clips; CN, unknown languages
								// and other voices all use the Mandarin builder.
								if (new VoiceSimpleData(mContext).getUsingVoiceId() == 1) {
									String language = new ProcessPrefer().getVoiceLanguage();
									switch (language) {
										case "CN":
											timeVoices = buildChineseTimeVoices();
											break;
										case "TW":
											timeVoices = buildTwTimeVoices();
											break;
										case "HK":
											timeVoices = buildHkTimeVoices();
											break;
										default:
											timeVoices = buildChineseTimeVoices();
											break;
									}
								} else {
									timeVoices = buildChineseTimeVoices();
								}
								mVoiceContent.addAll(timeVoices);
							} else if (s.endsWith(".mp3") && isPlainFileName(s)) {
								mVoiceContent.add(s);
							}
						}
					}
				} else {
					if (mVoiceSeq[i].endsWith(".mp3") && isPlainFileName(mVoiceSeq[i])) {
						mVoiceContent.add(mVoiceSeq[i]);
					}
				}
			}

			for (String background : mBackground) {
				if (background.endsWith(".mp3") && isPlainFileName(background)) {
					mBGVoice.add(background);
				}
			}

			// The voice domain field is a one-character prefix followed by an index into the
			// weather's domain list; for example, "d2" selects entry 2. A malformed value throws,
			// which reaches the outer catch and reports false.
			int domainIndex = Integer.parseInt(weather.mDetail.mVoice.mDomain.substring(1));
			final String domain = weather.mDomain.get(domainIndex);
			MJLogger.e(TAG, "MJAsyncTask Execute " + isRunning);

			// Set before execute so that a second call arriving while this task is queued returns
			// early.
			isRunning = true;
			new MJAsyncTask<Void, Void, Boolean>(ThreadPriority.NORMAL) {
				TextView textView;
				// Unique names of clips missing from both folders, built on the main thread in
				// onPreExecute and read by doInBackground.
				final Vector<String> downloadList = new Vector<>();
				Dialog dialog;
				// Set from the dialog's cancel listener on the main thread and polled by
				// doInBackground after each file.
				boolean canceled = false;

				// Runs on the thread that created the task; message 123 carries the loop index in
				// arg1 and refreshes the progress text.
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if (textView != null) {
							if (msg.what == 123) {
								textView.setText(DeviceTool.getStringById(R.string.loading_voice_file) + " " + msg.arg1 + "/" + downloadList.size());
							}
						}
					}
				};

				protected void onPreExecute() {
					super.onPreExecute();
					MJLogger.e(TAG, "onPreExecute");
					// Clips for speech are queued before background clips, with duplicates skipped
					// by contains.
					downloadList.clear();

					for (String playList : mVoiceContent) {
						MJLogger.e(TAG, "playList: " + playList);
						if (!isVoiceFileExists(playList)) {
							if (!downloadList.contains(playList)) {
								downloadList.add(playList);
							}
						}
					}

					MJLogger.e(TAG, "onPreExecute 1");

					for (String bg : mBGVoice) {
						if (!isVoiceFileExists(bg)) {
							if (!downloadList.contains(bg)) {
								downloadList.add(bg);
							}
						}
					}

					MJLogger.e(TAG, "onPreExecute 2");
					// 如果download为0，则不显示菊花，不进入该if
					if (downloadList.size() != 0) {
						// 显示菊花，进入该if；
						View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_voice_file, null);
						// The dialog is created only when something must be downloaded; otherwise
						// textView stays null and the handler ignores progress messages.
						textView = (TextView) view.findViewById(R.id.process_tv);
						textView.setText(DeviceTool.getStringById(R.string.loading_voice_file) + " 0/" + downloadList.size());
						dialog = new Dialog(context, R.style.MJDialogStyle);
						dialog.setContentView(view);
						dialog.setCanceledOnTouchOutside(false);
						// Both width and height are set to 55% of the screen width, which makes
						// the dialog square.
						dialog.getWindow().getAttributes().width = (int) (DeviceTool.getScreenWidth() * 0.55f);
						dialog.getWindow().getAttributes().height = (int) (DeviceTool.getScreenWidth() * 0.55f);// dialog宽高设置
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialogInterface) {
								canceled = true;
							}
						});

						// The dialog is shown only for an Activity that is not finishing; for any
						// other context, downloads still run with no visible progress.
						if (context instanceof Activity) {
							Activity ac = (Activity) context;
							if (!ac.isFinishing()) {
								dialog.show();
							}
						}
					}
					MJLogger.e(TAG, "onPreExecute 3");
				}

				@Override
				protected Boolean doInBackground(Void... params) {

					MJLogger.e(TAG, "doInBackground");
					VoicePathManger pathManger = new VoicePathManger();
					MJLogger.e(TAG, " downloadList.size " + downloadList.size());
					for (int i = 0; i < downloadList.size(); i++) {
						String fileName = pathManger.generateFileNameWithPrefix(downloadList.get(i));
						MJLogger.e(TAG, " file name " + fileName);
						// Each file is requested from the domain plus the prefixed name and saved
						// under the default folder with its plain name, where isVoiceFileExists
						// finds it later.
						MJDownloadRequest request = new MJDownloadRequest(domain + fileName, storePath + downloadList.get(i));
						boolean success = false;
						try {
							success = MJDownLoadManager.getInstance().startDownloadSync(request);
						} catch (IOException e) {
							MJLogger.e(TAG, e);
						}
						if (!success) {
							MJLogger.e(TAG, "download fail: " + domain + fileName);
							FileTool.deleteFile(VoiceConstants.PATH_SD_VOICE + downloadList.get(i));
							// A failed clip whose name starts with "city" is dropped (its first
							// occurrence in mVoiceContent) and downloading continues; any other
							// failure ends the task with false.
							if (downloadList.get(i).startsWith("city")) {
								for (int j = 0; j < mVoiceContent.size(); j++) {
									if (mVoiceContent.get(j) != null) {
										if (mVoiceContent.get(j).equals(downloadList.get(i))) {
											mVoiceContent.remove(j);
											break;
										}
									}
								}
							} else {
								return false;
							}
						}
						// Cancellation is checked only after a file finishes, so the current
						// download completes first.
						if (canceled) {
							return false;
						}
						Message msg = handler.obtainMessage(123);
						msg.arg1 = i;
						handler.sendMessage(msg);
					}
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					MJLogger.e(TAG, "onPostExecute");
					// The dialog is dismissed only while its Activity is alive; exceptions from
					// dismiss are logged.
					if (dialog != null && dialog.isShowing()) {
						try {
							if (context instanceof Activity) {
								Activity ac = (Activity) context;
								if (!ac.isFinishing()) {
									dialog.dismiss();
								}
							}
						} catch (Exception e) {
							MJLogger.e(TAG, e);
						}
					}
					// Cancellation takes precedence over the download result in the callback.
					if (canceled && onPrepareFileListener != null) {
						onPrepareFileListener.onPrepareCancle();
					} else if (onPrepareFileListener != null) {
						onPrepareFileListener.onPrepareFinish(result);
					}
					// Cleared last, after the listener callback, so a prepare call made from
					// inside the callback still returns early.
					isRunning = false;
				}
			}.execute(ThreadType.IO_THREAD);
		} catch (Exception e) {
			// Any exception before the task starts, such as a failed parse of the domain index,
			// reports false to the current listener.
			MJLogger.e(TAG, e);
			if (null != onPrepareFileListener) {
				onPrepareFileListener.onPrepareFinish(false);
			}
		}
	}
}
