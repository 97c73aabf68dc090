/*
 * Plays spoken payment announcements on worker threads. A builder or amount is turned by
 * VoiceTextTemplate into a list of clip names, and each name is played in turn as an mp3 under
 * cache/<language>. The language comes from the VOICE_LANGUAGE preference, and its folder is
 * unpacked from a matching zip asset on first use. with() creates one shared instance that holds
 * the context and the executor. Each playback routine locks the instance and blocks its worker
 * until the clips end or fail, so queued announcements play one at a time, though not necessarily
 * in the order they were queued.
 */
package com.hk.talrelin.voice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.hk.talrelin.util.FileUtils;
import com.hk.talrelin.util.VoiceSPUtils;
import com.hk.talrelin.voice.constant.VoiceType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * Description:语音播放管理-单例模式
 */
public class VoicePlay {

    /**
     * Volatile, so a thread that passes the unsynchronized null check in with() sees a fully built
     * instance.
     */
    private static volatile VoicePlay mVoicePlay = null;
    private ExecutorService mExecutorService;
    private Context mContext;

    private VoicePlay(Context context) {
        mContext = context;
        // A cached pool starts a thread for each pending announcement when none is idle; each
        // thread blocks while it waits for the lock or for playback.
        mExecutorService = Executors.newCachedThreadPool();
    }

    /**
     * Only the first context passed is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static VoicePlay with(Context context) {
        if (mVoicePlay == null) {
            synchronized (VoicePlay.class) {
                if (mVoicePlay == null) {
                    mVoicePlay = new VoicePlay(context);
                }
            }
        }
        return mVoicePlay;
    }

    /**
     * 播放对象
     * @param voiceBuilder
     */
    public void play(VoiceBuilder voiceBuilder) {
        executeStart(voiceBuilder);
    }

    /**
     * 播放文字
     * @param moneyString
     */
    public void play(String moneyString) {
        play(new VoiceBuilder.Builder().start("lct")
                .money(moneyString)
                .unit("yuan")
                .builder());
    }

    /**
     * 播放支付成功
     */
    public void playSuccess() {
        play(new VoiceBuilder.Builder().start("lct_success")
                .builder());
    }

    /**
     * 播放取消支付
     */
    public void playCancel() {
        // The cancel clip is the bundled cancelpay.mp3 asset, played without the language folder
        // or any unpacking.
        executeStartCancel();
    }


    private void executeStart(VoiceBuilder voiceBuilder) {
        String voiceType = VoiceSPUtils.getString("VOICE_LANGUAGE", VoiceType.COMMON.getType());
        // hkjl.mp3 serves as the marker that this language's zip has already been unpacked; if it
        // is absent, the zip is extracted first.
        String path = mContext.getCacheDir().getPath() + File.separator + voiceType + File.separator + "hkjl.mp3";
        boolean fileExists = FileUtils.isFileExists(path);
        if (!fileExists) {
            try {
                InputStream open = mContext.getAssets().open(voiceType + ".zip");
                FileUtils.unzip(open, mContext.getCacheDir().getPath() + File.separator + voiceType, true);
            } catch (IOException e) {
                // An unpack failure is only printed and playback is still queued; a missing clip
                // then fails in start(), which releases the player.
                e.printStackTrace();
            }
        }
        List<String> voicePlay = VoiceTextTemplate.genVoiceList(voiceBuilder);
        // Unpacking happens even when the template yields no clips; in that case nothing is
        // queued.
        if (voicePlay == null || voicePlay.isEmpty()) {
            return;
        }
        mExecutorService.execute(() -> start(voicePlay));
    }

    private void executeStartCancel(){
        mExecutorService.execute(()-> startCancel());
    }

    private void start(List<String> voicePlay) {
        synchronized (VoicePlay.this) {
            final MediaPlayer mMediaPlayer = new MediaPlayer();
            final CountDownLatch mCountDownLatch = new CountDownLatch(1);
            AssetFileDescriptor assetFileDescription = null;
            try {
                // A one-element array gives the lambdas a mutable clip index, since captured
                // locals must be effectively final.
                final int[] counter = {0};
                String path = mContext.getCacheDir() + File.separator + VoiceSPUtils.getString("VOICE_LANGUAGE", VoiceType.COMMON.getType()) + File.separator + String.format("%s.mp3", voicePlay.get(counter[0]));
                mMediaPlayer.setDataSource(path);
                // The listener is set before preparing: the prepared callback runs on the main
                // looper and could otherwise come first, leaving this worker waiting for good.
                mMediaPlayer.setOnPreparedListener(mediaPlayer -> mMediaPlayer.start());
                mMediaPlayer.prepareAsync();
                // Each completion resets the player to idle so it accepts a new data source, then
                // prepares the next clip on the same player. With three clips the index goes 1, 2,
                // then 3, which ends the sequence by releasing the player and freeing the latch.
                mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    mediaPlayer.reset();
                    counter[0] += 1;
                    if (counter[0] < voicePlay.size()) {
                        try {
                            String pathS = mContext.getCacheDir() + File.separator + VoiceSPUtils.getString("VOICE_LANGUAGE", VoiceType.COMMON.getType()) + File.separator + String.format("%s.mp3", voicePlay.get(counter[0]));
                            mediaPlayer.setDataSource(pathS);
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A clip that fails to load ends the whole announcement, and the clips
                            // after it are skipped.
                            mediaPlayer.release();
                            mCountDownLatch.countDown();
                        }
                    } else {
                        mediaPlayer.release();
                        mCountDownLatch.countDown();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Freeing the latch on setup failure keeps the worker from waiting forever while
                // it holds the lock.
                mMediaPlayer.release();
                mCountDownLatch.countDown();
            } finally {
                if (assetFileDescription != null) {
                    try {
                        assetFileDescription.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Waiting here while still holding the monitor is what keeps other announcements
                // from overlapping this one.
                mCountDownLatch.await();
                notifyAll();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startCancel() {
        synchronized (VoicePlay.this) {
            final MediaPlayer mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor assetFileDescriptor = null;
            final CountDownLatch mCountDownLatch = new CountDownLatch(1);
            try {
                // openFd needs the asset stored uncompressed in the package; if it throws, the
                // catch releases the player and frees the latch.
                assetFileDescriptor = mContext.getAssets().openFd("cancelpay.mp3");
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                mMediaPlayer.setOnPreparedListener(mediaPlayer -> mMediaPlayer.start());
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mCountDownLatch.countDown();
                });
            } catch (Exception e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mCountDownLatch.countDown();
            } finally {
                // The descriptor may be closed once setDataSource returns, because the player
                // holds its own reference to the file.
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                mCountDownLatch.await();
                notifyAll();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
