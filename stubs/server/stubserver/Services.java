/*
 * Stands in for the app's REST server: buying guides (lists, collecting, comments), service institutions
 * (bank branches, assessors, government offices, housing funds) and the exclusive consultant (binding, change, comments).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.noData;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.s;

final class Services {
    private Services() { }

    /** The user's consultant binding; a new user gets the first consultant. */
    static JsonObject binding(StubServer s, JsonObject u) {
        JsonObject b = s.find("bindings", "userId", s(u, "userId"));
        if (b == null) {
            b = obj("userExclusiveId", s.id(), "userId", s(u, "userId"),
                    "exclusiveId", s(s.arr("consultants").get(0).getAsJsonObject(), "exclusiveId"));
            s.arr("bindings").add(b);
        }
        return b;
    }

    static void register(StubServer s) {
        /* guides */
        s.on("strategyService/getStrategyList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : s.all("guides", g -> s(g, "flowThesaurusId").equals(r.p("flowThesaurusId")))) a.add(g);
            return a;
        });
        s.on("strategyService/collectionsStrategy", r -> {
            JsonObject u = s.auth(r);
            JsonObject g = s.find("guides", "strategyContentId", r.p("strategyContentId"));
            if (g == null) throw refuse("攻略不存在");
            if (s.all("guideCollections", c -> s(c, "collectionUserId").equals(s(u, "userId"))
                    && s(c, "strategyContentId").equals(s(g, "strategyContentId"))).isEmpty())
                s.arr("guideCollections").add(obj("collectionStrategyId", s.id(), "collectionUserId", s(u, "userId"),
                        "strategyContentId", s(g, "strategyContentId")));
            r.msg = "收藏成功";
            return null;
        });
        s.on("customerService/cancelCollectionsStrategy", r -> {
            JsonObject u = s.auth(r);
            String id = r.p("collectionStrategyId");   // GuideDetailActivity sends the strategyContentId under this name
            if (!s.remove("guideCollections", c -> s(c, "collectionUserId").equals(s(u, "userId"))
                    && (s(c, "collectionStrategyId").equals(id) || s(c, "strategyContentId").equals(id)))) throw refuse("收藏不存在");
            r.msg = "取消收藏成功";
            return null;
        });
        s.on("customerService/getUserCollectionsStrategy", r -> {
            JsonObject u = s.auth(r);
            JsonArray a = new JsonArray();
            for (JsonObject c : s.all("guideCollections", c -> s(c, "collectionUserId").equals(s(u, "userId")))) {
                JsonObject g = s.find("guides", "strategyContentId", s(c, "strategyContentId"));
                if (g == null) continue;
                a.add(obj("collectionStrategyId", s(c, "collectionStrategyId"), "collectionUserId", s(u, "userId"),
                        "strategyContentId", s(g, "strategyContentId"), "strategyTitle", s(g, "tagName"),
                        "strategyIntroduction", s(g, "strategyIntroduction"), "seoIntroduction", s(g, "strategyIntroduction"),
                        "coverIcon", s(g, "tagIcon"), "dummyPageView", s(g, "dummyPageView"), "strategyDetailsURL", s(g, "strategyDetailsURL")));
            }
            if (a.size() == 0) throw noData("暂无收藏");
            return a;
        });
        s.on("strategyService/addComment", r -> {
            JsonObject u = s.auth(r);
            if (s.find("guides", "strategyContentId", r.p("strategyContentId")) == null) throw refuse("攻略不存在");
            if (!r.has("commentDetils")) throw refuse("评论内容不能为空");
            s.arr("guideComments").add(obj("commentId", s.id(), "strategyContentId", r.p("strategyContentId"),
                    "userId", s(u, "userId"), "commentDetails", r.p("commentDetils"), "createTime", StubServer.now()));
            r.msg = "评论成功";
            return null;
        });

        /* service institutions */
        s.on("agenciesService/getBranchList", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement be : s.arr("banks")) {
                JsonObject b = be.getAsJsonObject();
                for (JsonElement br : b.getAsJsonArray("branches")) {
                    JsonObject o = br.getAsJsonObject().deepCopy();
                    o.addProperty("bankId", s(b, "bankId"));
                    o.addProperty("bankName", s(b, "bankName"));
                    o.addProperty("bankLogo", s(b, "bankLogo"));
                    a.add(o);
                }
            }
            return a;
        });
        s.on("agenciesService/getRatingData", r -> s.arr("assess"));
        s.on("agenciesService/getGovernmentList", r -> s.arr("govt"));
        s.on("agenciesService/getFundList", r -> s.arr("funds"));

        /* exclusive consultant */
        s.on("customerService/getMyExclusiveCustomer", r -> {
            JsonObject b = binding(s, s.auth(r));
            JsonObject c = s.find("consultants", "exclusiveId", s(b, "exclusiveId")).deepCopy();
            c.addProperty("userExclusiveId", s(b, "userExclusiveId"));
            c.addProperty("userId", s(b, "userId"));
            List<JsonObject> comments = s.all("consultantComments", m -> s(m, "userDetailsId").equals(s(c, "exclusiveDetailsId")));
            JsonObject d = new JsonObject();
            d.addProperty("commentCount", String.valueOf(comments.size()));
            d.add("myCustomer", c);
            d.add("comments", StubServer.array(comments));
            return d;
        });
        s.on("customerService/getExclusiveCustomerList", r -> {
            s.auth(r);
            return s.arr("consultants");
        });
        s.on("customerService/confirmCustomer", r -> {
            JsonObject b = binding(s, s.auth(r));
            if (!r.p("userExclusiveId").equals(s(b, "userExclusiveId"))) throw refuse("专属顾问信息有误");
            if (s.find("consultants", "exclusiveId", r.p("exclusiveId")) == null) throw refuse("顾问不存在");
            b.addProperty("exclusiveId", r.p("exclusiveId"));
            r.msg = "切换成功";
            return null;
        });
        s.on("customerService/addCustomerComment", r -> {
            JsonObject u = s.auth(r);
            if (s.find("consultants", "exclusiveDetailsId", r.p("userDetailsId")) == null) throw refuse("顾问不存在");
            if (!r.has("commentDetails")) throw refuse("评论内容不能为空");
            JsonObject c = obj("userCommentId", s.id(), "userDetailsId", r.p("userDetailsId"), "commentUserId", s(u, "userId"),
                    "commentDetails", r.p("commentDetails"), "score", r.p("score"), "islock", "0",
                    "commentNickName", s(u, "nickName"), "commentUserHead", s(u, "headUrl"),
                    "commentCreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.add("userAnswerMos", new JsonArray());
            s.arr("consultantComments").add(c);
            r.msg = "评论成功";
            return null;
        });
    }
}
