/*
 * Runs a foreground service that keeps an ongoing notification up while a call or live session is
 * active. Each start command reads from_live from the intent, builds the notification from that
 * flag and passes it to startForeground. The flag picks both the text and the screen opened on
 * tap. On Android O and later the notification channel is created first, and its id must match the
 * one given to the builder. Destroying the service removes the notification.
 */
package com.fenvanor.call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.fenvanor.chat.R
import app.filelog.LogUtils

class CallService : Service() {

    /**
     * The process id doubles as the foreground notification id. An app's pid is never zero, and
     * startForeground requires a non-zero id.
     */
    private val processId = android.os.Process.myPid()
    private var fromLive = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.logTaggedDebug("call", "onCreate====>")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent leaves fromLive at whatever the previous start set, which is false on the
        // first start.
        if (null != intent) {
            fromLive = intent.getBooleanExtra("from_live", false)
        }
        val notification = buildNotification()
        LogUtils.logDebug("onStartCommand fromLive=$fromLive")
        startForeground(processId, notification)
        // The base class chooses the restart mode.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildNotification(): Notification {
        // Creating a channel that already exists only updates it, so repeating this on every start
        // command still leaves a single channel.
        val notificationManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE)
                    as NotificationManager
            // 只在Android O之上需要渠道
            val notificationChannelId = "call_notification_channel_id"
            // 用户可以看到的通知渠道的名字.
            val notificationChannelName = getString(R.string.chat_calling_service_notification)
            //重要性等级，对于一般的系统通知就用default，对于需要进入用户视线的通知就用high
            val importance = NotificationManagerCompat.IMPORTANCE_HIGH

            val notificationChannel =
                NotificationChannel(notificationChannelId, notificationChannelName, importance)
            // 配置通知渠道的属性
            notificationChannel.description = notificationChannelName
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            notificationChannel.enableLights(false)
            notificationChannel.lightColor = Color.RED
            // 设置通知出现时的震动（如果 android 设备支持的话）
            notificationChannel.vibrationPattern = longArrayOf(0L, 1000L, 500L, 1000L)
            notificationChannel.enableVibration(false)
            notificationManager.createNotificationChannel(notificationChannel)
            notificationManager
        } else {
            getSystemService(NOTIFICATION_SERVICE)
                    as NotificationManager
        }


        //发送前台通知，提升服务优先级
        var pendingIntent: PendingIntent? = null
        // FLAG_IMMUTABLE needs API 23, so older devices fall back to FLAG_UPDATE_CURRENT.
        val pendingFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT

        val text = if (fromLive) {
            getString(R.string.chat_live)
        } else {
            getString(R.string.chat_calling)
        }

        // Must equal the id given to the channel above, or on Android O and later the notification
        // has no channel to post to.
        val notificationChannelId = "call_notification_channel_id"
        val builder = NotificationCompat.Builder(this, notificationChannelId)
            // 通知标题
            .setContentTitle(getString(R.string.app_name))
            // 通知内容
            .setContentText(text)
            // 设置通知时间，默认为系统发出通知的时间，通常不用设置
            .setWhen(System.currentTimeMillis())
            // 设置这个标志当用户单击面板就可以让通知将自动取消
            .setAutoCancel(false).setOngoing(true)
            // 设置通知小 ICON
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources, R.mipmap
                        .ic_launcher
                )
            )

        // 创建推送被点击之后操作的intent
        pendingIntent = if (fromLive) {
            // The live room is addressed by a class name string within this package, so this code
            // needs no compile-time reference to that class.
            val intent = Intent()
            val pkg = packageName
            val className = "com.fenvanor.live.ui.LiveRoomActivity"
            intent.setClassName(pkg, className)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PendingIntent.getActivity(applicationContext, 1, intent, pendingFlag)
        } else {
            val intent = Intent().setClassName(packageName, "com.fenvanor.call.CallActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Both targets share request code 1, and the differing component keeps the two
            // PendingIntents distinct.
            PendingIntent.getActivity(applicationContext, 1, intent, pendingFlag)
        }
        builder.setContentIntent(pendingIntent)
        return builder.build()
    }

    override fun onDestroy() {
        // Passing true also removes the notification that startForeground put up.
        stopForeground(true)
        super.onDestroy()
    }
}
