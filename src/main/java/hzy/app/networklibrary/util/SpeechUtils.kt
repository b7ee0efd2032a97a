/*
 * Speaks text through one shared Android TextToSpeech engine that is built lazily on the first
 * speakText call. Speech can only start after SpeechInitListener.onInit runs, so the first text
 * goes to the listener and texts arriving before then wait in waitTexts. Each speak result goes to
 * initSpeechResult. On ERROR it rebuilds the engine once, and on SUCCESS it can schedule repeats
 * on a Timer that posts to the main looper. onResume, onPause and onDestroy stop the loop and
 * release the engine to different degrees.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech

import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

object SpeechUtils {
    /**
     * Null means the next speakText builds a new engine, as happens after onDestroy.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Allows exactly one rebuild after a speak ERROR, and is set back to true after any successful
     * speak.
     */
    private var isNeedSecondInit = true
    private var isLoop = false//是否循环播放
    private var loopNum = 2//循环播放次数
    /**
     * A cancelled java.util.Timer cannot schedule again, so initSpeechResult replaces it before
     * each loop.
     */
    private var timer = Timer()
    private var type: Int = 1
    /**
     * onInit sets this whatever the init status is, and only onDestroy clears it.
     */
    private var isInitDone = false//引擎是否已初始化完成
    private val waitTexts = ArrayList<String>()//初始化完成前要播放的文字

    private val handler = Handler(Looper.getMainLooper())
    /**
     * 播放文字消息
     */
    fun speakText(
        context: Context, text: String,
        type: Int
    ) {
        // Stored before the empty check, so even an ignored empty call overwrites the shared type.
        SpeechUtils.type = type
        try {
            // Empty text returns before any engine is created.
            if(text.isEmpty()){
                return
            }
            if (textToSpeech == null) {
                // The engine cannot speak yet, so the text is handed to the listener, which speaks
                // it in onInit.
                textToSpeech = TextToSpeech(
                    context,
                    SpeechInitListener(
                        context,
                        text
                    )
                )
            } else if (!isInitDone) {
                // Queued texts are played in order after the listener's own text.
                waitTexts.add(text)
            } else {
                if (text.isNotEmpty() && textToSpeech != null) {
                    // QUEUE_ADD appends behind any ongoing speech instead of cutting it off.
                    val result = textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null)
                    LogUtil.show("播放结果==========$result", "speech")
                    toast(context, "textToSpeech不为空播放结果==========$result")
                    initSpeechResult(context, text, result)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toast(context, "首次播放异常")
            playVoice(context)
        }
    }

    /**
     * Only writes to the log and shows nothing on screen.
     */
    private fun toast(context: Context, text: String) {
        LogUtil.show("text:$text", "speechUtil")
    }


    /**
     * Takes a speak result and decides between rebuilding the engine, looping the text, or only
     * logging.
     */
    private fun initSpeechResult(context: Context, text: String, result: Int?) {
        try {
            if (result == TextToSpeech.ERROR) {
                if (isNeedSecondInit) {
                    toast(context, "二次初始化")
                    // onDestroy nulls the engine and clears isInitDone. The new listener then
                    // speaks the text again and sends its result back here. If that also fails,
                    // the cleared flag stops a third attempt.
                    onDestroy()
                    isNeedSecondInit = false
                    textToSpeech = TextToSpeech(
                        context,
                        SpeechInitListener(
                            context,
                            text
                        )
                    )
                } else {
                    toast(context, "二次初始化异常")
                }
            } else if (result == TextToSpeech.SUCCESS) {
                saveToFile(context, text)
                toast(context, "播放成功，下一步")
                isNeedSecondInit = true
                if (isLoop) {
                    // Any earlier loop is cancelled, so only one repeat schedule runs at a time.
                    timer.cancel()
                    timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            // The timer thread posts to the main looper, so speak and the shared
                            // state change only on the main thread.
                            Handler(Looper.getMainLooper()).post {
                                if (!isLoop) {
                                    loopNum = 2
                                    timer.cancel()
                                } else {
                                    // With loopNum 2, the text repeats at 30 s and 60 s. At 90 s
                                    // loopNum is 0, so it resets to 2 and the timer stops.
                                    if (loopNum > 0) {
                                        loopNum--
                                        val resultOnInit = textToSpeech?.speak(
                                            text,
                                            TextToSpeech.QUEUE_ADD,
                                            null
                                        )
                                        //重复播放，播放异常是否继续播放
                                        when (resultOnInit) {
                                            TextToSpeech.ERROR -> {
                                                // A failed repeat goes back through this method,
                                                // which may rebuild the engine once.
                                                initSpeechResult(context, text, resultOnInit)
                                            }
                                            TextToSpeech.SUCCESS -> {
                                            }
                                            else -> {
                                            }
                                        }
                                    } else {
                                        loopNum = 2
                                        timer.cancel()
                                    }
                                }
                            }
                        }
                    }, 30 * 1000, 30 * 1000)
                } else {
                    // Without looping, any pending repeat schedule is dropped.
                    timer.cancel()
                }
            } else {
                toast(context, "播放结果异常")
                playVoice(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            toast(context, "printStackTrace播放结果异常")
            playVoice(context)
        }
    }


    /**
     * Binds the text to the engine being created, so that engine speaks it as soon as it is ready.
     */
    class SpeechInitListener(val context: Context, val text: String) :
        TextToSpeech.OnInitListener {
        override fun onInit(status: Int) {
            isInitDone = true
            try {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech?.setPitch(1.0f)
                    textToSpeech?.setSpeechRate(1.0f)
                    val setLanguageResult = textToSpeech?.setLanguage(Locale.CHINESE)
                    LogUtil.show("初始化成功====setLanguageResult=====$setLanguageResult", "speech")
                    toast(context, "初始化成功====setLanguageResult=====$setLanguageResult")
                    // When the language data is missing or unsupported, neither this text nor the
                    // queued texts are spoken, and waitTexts keeps them.
                    if (setLanguageResult == TextToSpeech.LANG_MISSING_DATA ||
                        setLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED
                    ) {
                        LogUtil.show("数据丢失或不支持", "speech")
                        toast(context, "数据丢失或不支持")
                    } else {
                        if (text.isNotEmpty() && textToSpeech != null) {
                            val resultOnInit =
                                textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null)
                            LogUtil.show("播放结果OnInitListener==========$resultOnInit", "speech")
                            toast(context, "播放结果OnInitListener==========$resultOnInit")
                            initSpeechResult(context, text, resultOnInit)
                            if (isInitDone) {
                                // Queued texts go behind the init text, and the queue is cleared
                                // so they play only once.
                                waitTexts.forEach { textToSpeech?.speak(it, TextToSpeech.QUEUE_ADD, null) }
                                waitTexts.clear()
                            }
                        }
                    }
                } else {
                    LogUtil.show("初始化失败", "speech")
                    toast(context, "初始化失败")
                    playVoice(context)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                toast(context, "初始化异常")
                playVoice(context)
            }
        }

    }

    /**
     * Ends any repeat loop and restores the repeat count to 2 without touching the engine.
     */
    fun onResume() {
        try {
            loopNum = 2
            isLoop = false
            if(!isLoop){
                timer.cancel()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Stops and shuts the engine down and ends looping, but unlike onDestroy it keeps the
     * reference and isInitDone.
     */
    fun onPause() {
        try {
            timer.cancel()
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            isLoop = false
            loopNum = 2
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Clearing both the reference and isInitDone makes the next speakText build a fresh engine.
     */
    fun onDestroy() {
        try {
            timer.cancel()
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            textToSpeech = null
            isInitDone = false
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    private fun saveToFile(context: Context, text: String) {
        // Files are written only when LogUtil.DEBUG is set.
        if(!LogUtil.DEBUG){
            return
        }
        try {
            val sdcard = Environment.getExternalStorageDirectory()
            val filePath = sdcard.absolutePath + File.separator
            // The spoken text itself becomes part of the file name in the external storage root.
            val filename = "${context.packageName}_${text}语音.wav"
            val path = "$filePath$filename"

            val myHashRender: HashMap<String, String> = HashMap<String, String>()
            // The text also serves as the utterance id for this synthesis.
            myHashRender[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = text

            val result = textToSpeech?.synthesizeToFile(text, myHashRender, path)
            LogUtil.show("存储结果====${path}======$result","speech")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    private fun playVoice(context: Context) {
    }
}
