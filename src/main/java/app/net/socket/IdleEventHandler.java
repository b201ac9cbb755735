/*
 * Reacts to Netty idle-state events on a socket channel. A read timeout triggers a reconnect
 * through the SocketEventHandler on the shared task executor, while a write timeout goes to
 * onWriterIdle on the calling thread. Any other event is only passed to the superclass.
 */
package app.net.socket;

import app.filelog.LogUtils;
import connection.SocketEventHandler;
import task.TaskScheduler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class IdleEventHandler extends ChannelInboundHandlerAdapter {
    private final SocketEventHandler handler;

    public IdleEventHandler(SocketEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Forwarding first keeps the event moving to later handlers in the pipeline before it is
        // acted on here.
        super.userEventTriggered(ctx,evt);
        if (evt instanceof IdleStateEvent) {
            IdleState state = ((IdleStateEvent) evt).state();
            switch (state) {
                case READER_IDLE:
                    LogUtils.logDebug(" IMSocketClient userEventTriggered READER_IDLE =========>");
                    //重连 无消息发送、接收消息 情况
                    TaskScheduler.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if(handler != null) handler.reconnectSocket(true);
                        }
                    });
                    break;
                case WRITER_IDLE:
                    if(handler != null) handler.onUserEvent(ctx,evt);
                    break;
                default:
                    break;
            }
        }
    }
}
