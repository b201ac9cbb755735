/*
 * Media work for the chat input bar: upload pictures (their URLs come back as a RespResult),
 * shrink pictures before sending (large ones are scaled down to 1280 px and saved as JPEG in the
 * cache), read a video's file and a cover frame, and open a player on a video to read its size
 * and length.
 */
package media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.common.bean.RespResult
import task.TaskScheduler
import upload.UploadCallback
import upload.UploadManager
import java.io.File
import java.io.FileOutputStream

object MediaUtils {

    /** Uploads the files to the album folder; the result carries their URLs. */
    fun uploadImage(paths: List<String>): LiveData<RespResult<*>> {
        val result = MutableLiveData<RespResult<*>>()
        UploadManager.getInstance().upload(paths, UploadManager.getInstance().albumDir, object : UploadCallback {
            override fun onSuccess(urls: List<String>) { result.postValue(RespResult.success(urls)) }
            override fun onError(message: String?) { result.postValue(RespResult.fail<List<String>>(-1).also { it.msg = message }) }
        })
        return result
    }

    /** Each picture, shrunk when larger than 1280 px, is handed back on the main thread. */
    fun compressImages(paths: List<String>, callback: (File?, Boolean) -> Unit) {
        TaskScheduler.getInstance().getExecutor().execute {
            for (path in paths) {
                val out = try { compress(File(path)) } catch (e: Exception) { null }
                TaskScheduler.getInstance().postDelayed({ callback(out ?: File(path).takeIf { it.exists() }, out != null) }, 0)
            }
        }
    }

    private fun compress(file: File): File? {
        if (!file.exists()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        if (longest <= 1280) return file
        var sample = 1
        while (longest / (sample * 2) >= 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        val out = File(BaseApplication.getInstance().cacheDir, "img_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        bitmap.recycle()
        return out
    }

    /** The video file and the path of a cover frame saved beside the cache, or null. */
    fun getVideoInfo(path: String): Pair<File, String?>? {
        val file = File(path)
        if (!file.exists()) return null
        var cover: String? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            retriever.frameAtTime?.let { frame ->
                val out = File(BaseApplication.getInstance().cacheDir, "cover_" + file.name + ".jpg")
                FileOutputStream(out).use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                cover = out.path
            }
        } catch (e: Exception) {
        } finally {
            try { retriever.release() } catch (e: Exception) {}
        }
        return Pair(file, cover)
    }

    /** A prepared player on the file (its size and duration are known), or null. */
    fun createPlayer(file: File, context: Context): MediaPlayer? = try {
        MediaPlayer.create(context, Uri.fromFile(file))
    } catch (e: Exception) {
        null
    }
}
