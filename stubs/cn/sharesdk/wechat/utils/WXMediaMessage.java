// Stands in for the WeChat SDK's WXMediaMessage as ShareSDK hands it on: a message with a title, description and media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;
}
