package mall.orange.ui.eventbus;

/**
 *    desc   : EventBus 消息，action 区分消息类型（见 EventBusAction），data 为附带数据
 */
public class MessageEvent<T> {

    private final String action;
    private final T data;

    public MessageEvent(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
