package cn.welnedor.jijuxie.xieyue;

/**
 * The chat screen the app opens; ChatActivity1 does the work.
 */
public class ChatActivity extends ChatActivity1 {
}
