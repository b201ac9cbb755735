/*
 * Translates chat texts into the user's language and posts each result, as a TranslateBean, on
 * one LiveData the screens observe. No translation service is reachable in this build, so every
 * result comes back untranslated (translateResult null) and the screens show the original text.
 */
package translate

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.fenvanor.chat.bean.TranslateBean

class TranslateManager private constructor() {
    private val results = MutableLiveData<TranslateBean>()
    private val mainHandler = Handler(Looper.getMainLooper())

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
