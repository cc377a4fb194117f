/*
 * Gson fills these from the stored user JSON by matching key names.
 */
package mivedex.myshare.android;

//微信登录留下的用户信息
public class UserInfo {
    public String headimgurl;
    public String nickname;
    public String unionid;
}
