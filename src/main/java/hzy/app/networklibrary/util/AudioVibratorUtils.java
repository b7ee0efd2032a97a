/*
 * Plays one of seven preloaded short sounds chosen by a TYPE_ constant, with an optional
 * half-second vibration after it. The first playVoice call builds one static SoundPool and id map
 * and plays its sound once that sample has loaded. Later calls reuse the pool and play after a 20
 * ms main-thread delay. Both routes end in play, which scales volume to the music stream's current
 * level.
 */
package hzy.app.networklibrary.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import hzy.app.networklibrary.R;

import java.util.HashMap;

public class AudioVibratorUtils {
    private static SoundPool soundPool;
    /**
     * Maps each TYPE_ value (1 to 7) to the sample id that SoundPool.load returned for its raw
     * resource; it is built together with soundPool and never cleared.
     */
    private static HashMap<Integer, Integer> hashMap;
    public final static int TYPE_REFRESH = 1;
    public final static int TYPE_KAISHITINGDAN = 2;
    public final static int TYPE_TINGZHIJIEDAN = 3;
    public final static int TYPE_XINDINGDAN = 4;
    public final static int TYPE_DAODACHUFADI = 5;
    public final static int TYPE_XINGCHENGKAISHI = 6;
    public final static int TYPE_XINGCHENGJIESHU = 7;

    @SuppressLint("UseSparseArrays")
    public static void playVoice(final Context mContext, final boolean enableVoice, final int type, final boolean isVibrator) {
        try {
            if (soundPool == null) {
                // With a maximum of one stream, a new sound can stop one that is still playing.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                hashMap = new HashMap<>();
                hashMap.put(1, soundPool.load(mContext, R.raw.refresh, 1));
                hashMap.put(2, soundPool.load(mContext, R.raw.kaishitingdanla, 1));
                hashMap.put(3, soundPool.load(mContext, R.raw.tingzhijiedanla, 1));
                hashMap.put(4, soundPool.load(mContext, R.raw.xindingdan_tip, 1));
                hashMap.put(5, soundPool.load(mContext, R.raw.daodachufadi_kaishixc, 1));
                hashMap.put(6, soundPool.load(mContext, R.raw.xingchengkaishi_chufa, 1));
                hashMap.put(7, soundPool.load(mContext, R.raw.xingchengjieshu_jxtd, 1));
                // This listener is registered once and keeps the arguments of the first call only.
                // It ignores failed loads (non-zero status) and every sample except the one mapped
                // to that first type, so the first call plays exactly once, when its sample is
                // ready.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(final SoundPool sp, final int sampleId, final int status) {
                        if (status != 0 || !Integer.valueOf(sampleId).equals(hashMap.get(type))) return;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                play(mContext, enableVoice, sp, type, hashMap, isVibrator);
                            }
                        }, 20);
                    }
                });
            } else {
                // Once the pool exists, play is posted directly without waiting for any load
                // event.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        play(mContext, enableVoice, soundPool, type, hashMap, isVibrator);
                    }
                }, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void play(Context mContext, boolean enableVoice, SoundPool soundPool, int type, HashMap<Integer, Integer> hashMap, boolean isVibrator) {
        // When enableVoice is false nothing happens, not even the vibration, because vibrator is
        // only reached inside this branch.
        if (enableVoice) {
            try {
                AudioManager audioManager = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
                // This is the fallback when no AudioManager is available. Otherwise it becomes
                // current/max for the music stream, e.g. level 6 of 15 gives 0.4 on both channels.
                float volumnRatio = 0.5f;
                if (audioManager != null) {
                    float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    //音量
                    float volumnCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    //音量大小比例
                    volumnRatio = volumnCurrent / audioMaxVolumn;
                    Log.e("music", "==audioMaxVolumn===========" + audioMaxVolumn + "====volumnCurrent=====" + volumnCurrent + "=====volumnRatio=======" + volumnRatio);
                }
                //播放对应类型的音效
                soundPool.play(hashMap.get(type), volumnRatio, volumnRatio, 1, 0, 1.0f);
                if (isVibrator) {
                    vibrator(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void vibrator(Context mContext) {
        // Vibrates for 500 ms only if the VIBRATE permission is granted; otherwise it returns
        // silently.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            //震动效果
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        }
    }
}
