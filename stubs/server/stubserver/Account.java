/*
 * Stands in for the app's REST server: accounts (userService: captcha, register, login, reset password;
 * customerService: password, mobile, profile and avatar changes).
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.s;

/**
 * Static-only holder: register attaches the account handlers to a StubServer, and each handler
 * reads or changes the user records of the server's "users" list in place, stopping with a thrown
 * refuse(message) on failure.
 */
final class Account {
    private Account() { }

    /** UserInfo as POST_LOGIN returns it. */
    static JsonObject info(JsonObject u, String token) {
        // The token is passed in, not stored on the user: login passes a new one from s.login and
        // a mobile change echoes the request's; password is not among the copied keys, so it never
        // reaches the reply.
        JsonObject o = obj("userId", s(u, "userId"), "token", token);
        for (String k : new String[]{"userName", "email", "mobile", "realName", "sex", "headUrl", "nickName"}) o.addProperty(k, s(u, k));
        return o;
    }

    static void register(StubServer s) {
        s.on("userService/getRegVariCode", r -> {
            // sendType must match the type later given to checkCaptcha: "0" registration needs a
            // free mobile, "2" mobile change a free one, "3" password reset a registered one; any
            // other type sends a code for any non-empty mobile.
            String mobile = r.p("mobile"), type = r.p("sendType");
            boolean taken = s.find("users", "mobile", mobile) != null;
            if (mobile.isEmpty()) throw refuse("请输入手机号");
            if ("0".equals(type) && taken) throw refuse("该手机号已注册");
            if ("2".equals(type) && taken) throw refuse("该手机号已被使用");
            if ("3".equals(type) && !taken) throw refuse("该手机号未注册");
            s.newCaptcha(mobile, type);
            r.msg = "验证码已发送";
            return null;
        });
        s.on("userService/login", r -> {
            JsonObject u = s.find("users", "userName", r.p("userName"));
            // The userName parameter may hold a user name or a mobile; a user-name match is tried
            // first.
            if (u == null) u = s.find("users", "mobile", r.p("userName"));
            if (u == null) throw refuse("用户不存在");
            if (!s(u, "password").equals(r.p("password"))) throw refuse("密码错误");
            r.msg = "登录成功";
            return info(u, s.login(u));
        });
        s.on("userService/registerCustomerByMobile", r -> {
            String mobile = r.p("mobile");
            if (s.find("users", "mobile", mobile) != null) throw refuse("该手机号已注册");
            s.checkCaptcha(mobile, "0", r.p("variCode"));
            // Last four digits, e.g. 13800000000 gives 用户0000; Math.max keeps a shorter mobile
            // whole instead of failing.
            String nick = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
            s.arr("users").add(obj("userId", s.id(), "userName", mobile, "mobile", mobile, "password", r.p("password"),
                    "nickName", nick, "realName", "", "email", "", "sex", "", "headUrl", ""));
            r.msg = "注册成功";
            return null;
        });
        s.on("userService/retrievePasswordByMobile", r -> {
            JsonObject u = s.find("users", "mobile", r.p("mobile"));
            if (u == null) throw refuse("该手机号未注册");
            s.checkCaptcha(r.p("mobile"), "3", r.p("variCode"));
            u.addProperty("password", r.p("password"));
            r.msg = "密码重置成功";
            return null;
        });
        s.on("customerService/modifyPWDByMobile", r -> {
            JsonObject u = s.auth(r);
            if (!s(u, "password").equals(r.p("oldPassword"))) throw refuse("原密码错误");
            u.addProperty("password", r.p("newPassword"));
            r.msg = "密码修改成功";
            return null;
        });
        s.on("customerService/modifyMobileByMobile", r -> {
            JsonObject u = s.auth(r);
            String mobile = r.p("mobile");
            if (s.find("users", "mobile", mobile) != null) throw refuse("该手机号已被使用");
            s.checkCaptcha(mobile, "2", r.p("variCode"));
            // The login name follows the mobile only while the two were equal, as for accounts
            // made by registerCustomerByMobile, so login by mobile keeps working.
            if (s(u, "userName").equals(s(u, "mobile"))) u.addProperty("userName", mobile);
            u.addProperty("mobile", mobile);
            r.msg = "手机号修改成功";
            return info(u, r.p("token"));
        });
        s.on("customerService/modifyUserInfoByMobile", r -> {
            JsonObject u = s.auth(r);
            // Keys are tested by presence, so an empty nickName or email still overwrites the
            // stored value.
            if (!r.p.containsKey("nickName") && !r.p.containsKey("email")) throw refuse("修改内容不能为空");
            if (r.p.containsKey("nickName")) u.addProperty("nickName", r.p("nickName"));
            if (r.p.containsKey("email")) u.addProperty("email", r.p("email"));
            r.msg = "修改成功";
            return null;
        });
        s.on("customerService/modifyHeadImage", r -> {
            JsonObject u = s.auth(r);
            StubServer.Upload file = r.files.get("file");
            if (file == null) throw refuse("请选择头像");
            // s.save stores the upload and gives its URL, which is kept as headUrl and returned as
            // data.
            u.addProperty("headUrl", s.save(file));
            r.msg = "头像修改成功";
            return s(u, "headUrl");
        });
    }
}
