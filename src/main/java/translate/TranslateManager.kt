/*
 * Translates chat texts into the user's language and posts each result, as a TranslateBean, on
 * one LiveData the screens observe. No translation service is reachable in this build, so every
 * result comes back untranslated (translateResult null) and the screens show the original text.
 * Observers may sign up from any thread (the call's chat room does so from a worker): they are
 * added and removed on the main thread.
 */
package translate

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.fenvanor.chat.bean.TranslateBean

class TranslateManager private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val results = object : MutableLiveData<TranslateBean>() {
        override fun observeForever(observer: Observer<in TranslateBean>) {
            if (Looper.myLooper() == Looper.getMainLooper()) super.observeForever(observer)
            else mainHandler.post { super.observeForever(observer) }
        }

        override fun removeObserver(observer: Observer<in TranslateBean>) {
            if (Looper.myLooper() == Looper.getMainLooper()) super.removeObserver(observer)
            else mainHandler.post { super.removeObserver(observer) }
        }
    }

    fun getResultLiveData(): MutableLiveData<TranslateBean> = results

    fun translate(
        type: Int,
        key: String?,
        targetLanguage: String?,
        content: String?,
        sessionId: String?,
        obj: Any? = null
    ) {
        val bean = TranslateBean(type, key, sessionId, obj, null)
        mainHandler.post { results.value = bean }
    }

    companion object {
        private val instance = TranslateManager()

        @JvmStatic
        fun getInstance(): TranslateManager = instance
    }
}
