/*
 * Switches voice playback between the loudspeaker and the earpiece according to the proximity
 * sensor, and reports whether a headset is connected. The constructor caches the AudioManager.
 * register looks up the proximity sensor and attaches the listener, after which each reading
 * drives setSpeakerPhoneOn and then notifies the optional onSpeakerListener. unregister detaches
 * the listener; called before any register it does nothing, because sensorManager is still null.
 */
package hzy.app.chatlibrary.record;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import hzy.app.networklibrary.util.LogUtil;

public class AudioModeManager {
    private Context mContext;

    private SensorManager sensorManager;

    /**
     * Set only by register, and read by the sensor callback for its maximum range.
     */
    private Sensor mProximiny;

    private AudioManager audioManager;

    private onSpeakerListener mOnSpeakerListener;

    /**
     * A null argument is ignored, so this method cannot clear a listener once one is set.
     */
    public void setOnSpeakerListener(onSpeakerListener mOnSpeakerListener) {
        if (mOnSpeakerListener != null) {
            this.mOnSpeakerListener = mOnSpeakerListener;
        }
    }

    public AudioModeManager(Context mContext) {
        this.mContext = mContext;
        audioManager =
                (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void register() {

        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

        // Field initializers run before the constructor body, so mDistanceSensorListener already
        // exists here. If sensorManager is null, no sensor is looked up and nothing is registered.
        if (sensorManager != null && mDistanceSensorListener != null) {
            mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(mDistanceSensorListener, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {

        if (sensorManager != null && mDistanceSensorListener != null) {
            sensorManager.unregisterListener(mDistanceSensorListener);
        }
    }


    /**
     * 监听距离传感器
     */
    private android.hardware.SensorEventListener mDistanceSensorListener = new SensorEventListener() {
        // Accuracy changes are ignored; only distance readings affect the audio route.
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent se) {
            float[] its = se.values;
            // A reading at or above the sensor's maximum range counts as far. For a sensor with a
            // maximum of 5.0, a reading of 5.0 turns the speaker on and a reading of 0.0 switches
            // to the earpiece.
            if (its[0] >= mProximiny.getMaximumRange()) {
                //若是大于最大量程，则认为距离是远，则使用扬声器播放
                setSpeakerPhoneOn(true);
                // The audio route has already changed before this check, so a missing listener
                // only skips the notification.
                if (mOnSpeakerListener == null) {
                    return;
                }
                mOnSpeakerListener.onSpeakerChanged(true);
            } else {
                //小于量程，则认为是距离近，则使用听筒播放
                setSpeakerPhoneOn(false);
                if (mOnSpeakerListener == null) {
                    return;
                }
                mOnSpeakerListener.onSpeakerChanged(false);
            }
        }
    };


    /**
     * Can also be called directly to force a route, but the next sensor reading while registered
     * overrides it.
     */
    public void setSpeakerPhoneOn(boolean on) {
        if (on) {
            /* 打开扬声器模式 */
            LogUtil.INSTANCE.show("===========扬声器模式打开", "audio");
            audioManager.setSpeakerphoneOn(true);
        } else {
            /*听筒模式*/
            LogUtil.INSTANCE.show("===========听筒模式打开", "audio");
            audioManager.setSpeakerphoneOn(false);

        }
    }

    public interface onSpeakerListener {
        void onSpeakerChanged(boolean isSpeakerOn);
    }

    /**
     *  用于判断是否是耳机模式
     */
    public boolean isHeadSetOn(){
        // From API 23 the output device list is scanned, and the first wired headset, wired
        // headphones, Bluetooth A2DP or Bluetooth SCO device found returns true.
        if(Build.VERSION.SDK_INT>= 23) {//23--》Android6.0--》M
            AudioDeviceInfo[] audioDevicesInfo = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for(AudioDeviceInfo deviceInfo : audioDevicesInfo){
                if( deviceInfo.getType()==AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType()==AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceInfo.getType()==AudioDeviceInfo.TYPE_BLUETOOTH_A2DP){
                    return true;
                }else if(deviceInfo.getType()==AudioDeviceInfo.TYPE_BLUETOOTH_SCO){
                    return true;
                }
            }
        }else {
            // getDevices is unavailable below API 23, so the older AudioManager state queries for
            // wired headset, SCO and A2DP are used instead.
            if(audioManager.isWiredHeadsetOn()/*wired headset*/||audioManager.isBluetoothScoOn()){
                /** bluetooth SCO headset **/
                return true;
            }else if(audioManager.isBluetoothA2dpOn()){
                /** bluetooth A2DP audio **/
                return true;
            }
        }
        // Reached when none of the checked output types is present, for example when only the
        // built-in speaker is available.
        return false;
    }
}
