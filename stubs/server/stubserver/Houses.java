/*
 * Stands in for the app's REST server: houses (home data, house list and search, detail, add/update with pictures,
 * estates, price, removal, certification), house collections and comments, and viewings (brick shops, banks,
 * appointments and their cancelling).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.array;
import static stubserver.StubServer.noData;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.s;

/**
 * Static-only holder of house, collection, comment, certification and viewing handlers; register
 * attaches them to a StubServer. Records are JsonObjects in the server's lists ("houses",
 * "estates", "houseCollections", "houseComments", "appointments" and others), changed in place and
 * linked by id strings. houseState becomes 0 on add or edit, 2 on certification and 4 on removal;
 * only 1 to 3 appear in public lists, while the owner's list shows every state.
 */
final class Houses {
    private Houses() { }

    /** houseState values shown to everyone: 1 published, 2 awaiting certification, 3 certified. */
    private static final List<String> PUBLIC = Arrays.asList("1", "2", "3");
    /**
     * Copied from the request by addHouse on both create and edit, so an edit overwrites each of
     * these with what it sends.
     */
    private static final String[] HOUSE_FIELDS = {"houseTitle", "houseRidgepole", "houseDoorplate", "isUnit", "houseUnit",
            "houseRoom", "houseHall", "houseToilet", "houseAcreage", "housePrice", "houseFloor", "houseTotalFloor",
            "houseDirection", "linkName", "linkMobile", "contactStartTime", "contactEndTime", "houseDetails"};
    /**
     * Copied into the cert object by certificateHouse; houseDirection is stored there as well,
     * though detail reads it from the house.
     */
    private static final String[] CERT_FIELDS = {"houseProperty", "houseAgeLimit", "houseType", "houseDirection",
            "decorationLevel", "houseMating", "housePropertyOwner", "housePropertyNo", "propertyOwnerIdno"};

    /**
     * Any runtime failure, a null or non-numeric string included, gives NaN, which every
     * comparison below treats as false.
     */
    static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    /** "min-max" (either end may be empty) holds value. */
    static boolean inRange(String range, String value) {
        // The -1 limit keeps an empty end, so "300-" splits into "300" and "". An empty or
        // unparseable bound counts as no bound, since v < NaN is false. Examples: "100-200" holds
        // "150"; "-200" holds "5"; no range holds "abc".
        String[] mm = range.split("-", -1);
        double v = num(value), min = mm.length > 0 && !mm[0].isEmpty() ? num(mm[0]) : Double.NEGATIVE_INFINITY;
        double max = mm.length > 1 && !mm[1].isEmpty() ? num(mm[1]) : Double.POSITIVE_INFINITY;
        return !Double.isNaN(v) && !(v < min) && !(v > max);
    }

    /** The value of key in the base data list name ({key,value} items). */
    static String label(StubServer s, String name, String key) {
        // Linear scan of the named baseData list; an unknown key gives an empty string.
        for (JsonElement e : s.db.getAsJsonObject("baseData").getAsJsonArray(name))
            if (s(e.getAsJsonObject(), "key").equals(key)) return s(e.getAsJsonObject(), "value");
        return "";
    }

    static String districtName(StubServer s, String id) {
        for (JsonElement e : s.db.getAsJsonObject("baseData").getAsJsonArray("areaData"))
            if (s(e.getAsJsonObject(), "id").equals(id)) return s(e.getAsJsonObject(), "name");
        return "";
    }

    static JsonObject estate(StubServer s, JsonObject h) { return s.find("estates", "residentialAreaId", s(h, "residentialAreaId")); }

    /**
     * Empty list for a house without tagIds, so callers can loop without checking.
     */
    static List<String> tagIds(JsonObject h) {
        List<String> ids = new ArrayList<>();
        if (h.has("tagIds")) for (JsonElement e : h.getAsJsonArray("tagIds")) ids.add(e.getAsString());
        return ids;
    }

    /**
     * The picture flagged houseIsCover "1" wins, otherwise the first picture, otherwise the
     * placeholder nopic.png under the server's URL.
     */
    static String cover(StubServer s, JsonObject h) {
        JsonArray pics = h.has("pictures") ? h.getAsJsonArray("pictures") : new JsonArray();
        for (JsonElement e : pics) if ("1".equals(s(e.getAsJsonObject(), "houseIsCover"))) return s(e.getAsJsonObject(), "url");
        return pics.size() > 0 ? s(pics.get(0).getAsJsonObject(), "url") : s.url("pic/nopic.png");
    }

    /** HouseItem as the lists show it. */
    static JsonObject item(StubServer s, JsonObject h) {
        JsonObject e = estate(s, h);
        String id = s(h, "housingResourcesId");
        double price = num(s(h, "housePrice")), acreage = num(s(h, "houseAcreage"));
        // unitPrice is price times 10000 over acreage, rounded: 150 and 100 give 15000; it is
        // empty when either is zero, negative or unparseable. houseShape joins rooms and halls, 3
        // and 2 giving 3室2厅; updateTimeStr is the text before the first space of updateDate.
        // appointmentCount also counts cancelled appointments, and collectionHouseingId is left
        // empty for getHouseCollection to fill.
        JsonObject o = obj("houseState", s(h, "houseState"), "housingResourcesId", id, "houseNo", s(h, "houseNo"),
                "houseTitle", s(h, "houseTitle"), "residentialAreaName", s(e, "name"), "areaName", districtName(s, s(e, "areaId")),
                "address", s(e, "address"), "acreage", s(h, "houseAcreage"),
                "houseShape", s(h, "houseRoom") + "室" + s(h, "houseHall") + "厅", "floor", s(h, "houseFloor"),
                "direction", label(s, "houseDirectionData", s(h, "houseDirection")), "buildingAge", s(h, "buildingAge"),
                "updateDate", s(h, "updateDate"), "updateTimeStr", s(h, "updateDate").split(" ")[0], "houseCover", cover(s, h),
                "allPrice", s(h, "housePrice"),
                "unitPrice", price > 0 && acreage > 0 ? String.valueOf(Math.round(price * 10000 / acreage)) : "",
                "appointmentCount", String.valueOf(s.all("appointments", a -> id.equals(s(a, "appointmentHouseId"))).size()),
                "houseVerifyType", "1", "houseVerifyState", s(h, "houseVerifyState"),
                "houseDetailsURL", s.url("html/house.html?id=" + id),
                "countComments", String.valueOf(s.all("houseComments", c -> id.equals(s(c, "housingResourcesId"))).size()),
                "collectionHouseingId", "", "pageView", s(h, "pageView"));
        JsonArray tags = new JsonArray();
        for (String t : tagIds(h)) tags.add(obj("houseTagLibraryId", t, "houseTagName", label(s, "houseTagData", t)));
        o.add("houseTags", tags);
        return o;
    }

    static JsonArray items(StubServer s, List<JsonObject> houses) {
        JsonArray a = new JsonArray();
        for (JsonObject h : houses) a.add(item(s, h));
        return a;
    }

    /** Public houses, newest first. */
    static List<JsonObject> published(StubServer s) {
        List<JsonObject> list = s.all("houses", h -> PUBLIC.contains(s(h, "houseState")));
        // updateDate values are compared as strings, so the order is newest first only as far as
        // the stored dates sort as text.
        list.sort(Comparator.comparing((JsonObject h) -> s(h, "updateDate")).reversed());
        return list;
    }

    static JsonObject detail(StubServer s, JsonObject h) {
        // An empty object stands in when the house has never been certified, so the cert-based
        // fields below are read from it.
        JsonObject e = estate(s, h), cert = h.has("cert") ? h.getAsJsonObject("cert") : new JsonObject();
        String id = s(h, "housingResourcesId");
        JsonObject d = new JsonObject();
        d.add("houseResidentialAreas", obj("key", s(h, "residentialAreaId"), "value", s(e, "name")));
        d.add("houseLink", obj("houseLinkId", id, "linkName", s(h, "linkName"), "linkMobile", s(h, "linkMobile"),
                "contactStartTime", s(h, "contactStartTime"), "contactEndTime", s(h, "contactEndTime"),
                "housingResourcesId", id, "linkCornet", ""));
        JsonObject house = new JsonObject();
        for (String k : new String[]{"housingResourcesId", "houseNo", "houseTitle", "isUnit", "houseRidgepole", "houseUnit",
                "houseDoorplate", "houseRoom", "houseHall", "houseToilet", "housePrice", "houseAcreage", "buildingAge",
                "houseFloor", "houseTotalFloor", "houseDirection", "houseDetails", "houseState", "houseOwner", "createDate",
                "updateDate", "residentialAreaId", "pageView"}) house.addProperty(k, s(h, k));
        for (String k : new String[]{"houseProperty", "houseAgeLimit", "houseType", "decorationLevel", "houseMating"})
            house.addProperty(k, s(cert, k));
        // The cert stores the viewing time as houseLookingTime; the detail gives it under the
        // request's name, houseLookTime.
        house.addProperty("houseLookTime", s(cert, "houseLookingTime"));
        house.addProperty("isApplyHouse", "0");
        house.addProperty("isDelete", "0");
        d.add("house", house);
        JsonArray lib = new JsonArray(), tags = new JsonArray(), pics = new JsonArray();
        for (String t : tagIds(h)) {
            lib.add(obj("houseTagLibraryId", t, "houseTagName", label(s, "houseTagData", t)));
            // houseTagId is made unique per house by joining the house id and the tag id.
            tags.add(obj("houseTagId", id + "-" + t, "houseTagLibraryId", t, "housingResourcesId", id,
                    "houseTagName", label(s, "houseTagData", t)));
        }
        // Ranks follow the stored order, so the cover that addHouse puts first gets rank 0.
        int rank = 0;
        for (JsonElement pe : h.has("pictures") ? h.getAsJsonArray("pictures") : new JsonArray()) {
            JsonObject p = pe.getAsJsonObject();
            pics.add(obj("housePictureId", s(p, "housePictureId"), "housePictureName", s(p, "name"), "housePictureUrl", s(p, "url"),
                    "housePictureRank", String.valueOf(rank++), "houseIsCover", s(p, "houseIsCover"), "housingResourcesId", id));
        }
        d.add("houseTagLibraryList", lib);
        d.add("pictureList", pics);
        d.add("tagList", tags);
        return d;
    }

    /**
     * Shared lookup that turns an unknown id into a refusal, so handlers can use the result
     * without a null check.
     */
    static JsonObject house(StubServer s, String id) {
        JsonObject h = s.find("houses", "housingResourcesId", id);
        if (h == null) throw refuse("房源不存在");
        return h;
    }

    static JsonObject owned(StubServer s, StubServer.Req r, JsonObject u) {
        JsonObject h = house(s, r.p("housingResourcesId"));
        // Ownership is by the stored houseOwner id, which addHouse sets from the caller on
        // creation and never changes.
        if (!s(h, "houseOwner").equals(s(u, "userId"))) throw refuse("这不是您的房源");
        return h;
    }

    static void register(StubServer s) {
        s.on("indexService/getIndexData", r -> {
            JsonObject d = new JsonObject();
            // An empty store is not an error: the reply then carries an empty house list with the
            // cover and rolling pictures.
            List<JsonObject> all = published(s), page = page(all, r);
            if (page.isEmpty() && !all.isEmpty()) throw noData("暂无数据");   // past the last page
            d.add("indexHouseList", items(s, page));
            d.add("indexCoverPic", s.db.get("indexCoverPic"));
            d.add("indexRollPic", s.db.get("indexRollPic"));
            d.addProperty("entrusthandlePath", s.url("html/entrust.html?from=app"));
            return d;
        });
        s.on("houseService/getHouseList", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : published(s)) {
                JsonObject e = estate(s, h);
                String kw = r.p("keyWord");
                // The keyword may match the house title or its estate's name or address; an empty
                // keyword matches all.
                if (!kw.isEmpty() && !(s(h, "houseTitle").contains(kw) || s(e, "name").contains(kw) || s(e, "address").contains(kw))) continue;
                // areaId may name a city or a district, so it is compared with both of the
                // estate's ids.
                if (r.has("areaId") && !r.p("areaId").equals(s(e, "cityId")) && !r.p("areaId").equals(s(e, "areaId"))) continue;
                if (r.has("schoolId") && !r.p("schoolId").equals(s(h, "schoolId"))) continue;
                if (r.has("subwayLine") && !r.p("subwayLine").equals(s(h, "subwayLine"))) continue;
                if (r.has("subwayStation") && !r.p("subwayStation").equals(s(h, "subwayStation"))
                        && !r.p("subwayStation").equals(s(h, "subwayLine"))) continue;   // a line's "全部" row sends the line id
                if (r.has("allPrice") && !inRange(r.p("allPrice"), s(h, "housePrice"))) continue;
                if (r.has("acreage") && !inRange(r.p("acreage"), s(h, "houseAcreage"))) continue;
                if (r.has("direction") && !r.p("direction").equals(s(h, "houseDirection"))) continue;
                if (r.has("houseTag") && !tagIds(h).contains(r.p("houseTag"))) continue;
                if (r.has("houseShape")) {   // rooms; the last key means "that many or more"
                    JsonArray types = s.db.getAsJsonObject("baseData").getAsJsonArray("houseTypeData");
                    // Only the last houseTypeData key is open-ended: if it were "5", a 6-room
                    // house would match it, while any other key needs an exact room count.
                    boolean last = s(types.get(types.size() - 1).getAsJsonObject(), "key").equals(r.p("houseShape"));
                    double rooms = num(s(h, "houseRoom")), want = num(r.p("houseShape"));
                    if (!(rooms == want || last && rooms > want)) continue;
                }
                list.add(h);
            }
            // Unparseable values compare as NaN, which Double.compare puts above every number, so
            // they sort last ascending and first descending.
            Comparator<JsonObject> price = Comparator.comparingDouble(h -> num(s(h, "housePrice")));
            Comparator<JsonObject> size = Comparator.comparingDouble(h -> num(s(h, "houseAcreage")));
            // Sort codes: 2 price up, 3 price down, 4 area up, 5 area down; anything else keeps
            // the newest-first order from published, which the stable List.sort also keeps among
            // ties.
            switch (r.p("sortCondition")) {
                case "2": list.sort(price); break;
                case "3": list.sort(price.reversed()); break;
                case "4": list.sort(size); break;
                case "5": list.sort(size.reversed()); break;
                default: break;
            }
            List<JsonObject> page = page(list, r);
            // Unlike the index, any empty page is no data, including a search with no match at
            // all.
            if (page.isEmpty()) throw noData("暂无数据");
            return items(s, page);
        });
        s.on("houseService/selectHouseDetail", r -> {
            s.user(r);
            // Looks the house up by id in any state, so a hidden or removed house still has a
            // detail.
            return detail(s, house(s, r.p("id")));
        });
        s.on("houseService/getResidentialData", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement ee : s.arr("estates")) {
                JsonObject e = ee.getAsJsonObject();
                if (r.has("areaId") && !r.p("areaId").equals(s(e, "cityId")) && !r.p("areaId").equals(s(e, "areaId"))) continue;
                // Matching is by substring, so an empty residentialName lists every estate of the
                // area.
                if (s(e, "name").contains(r.p("residentialName"))) a.add(obj("key", s(e, "residentialAreaId"), "value", s(e, "name")));
            }
            if (a.size() == 0) throw noData("暂无该楼盘");
            return a;
        });
        s.on("houseService/addHouse", r -> {
            JsonObject u = s.auth(r);
            JsonObject h;
            // With housingResourcesId the call edits the caller's own house (owned refuses anyone
            // else); without it a new house is created, with houseNo "WX" plus its id.
            if (r.has("housingResourcesId")) {
                h = owned(s, r, u);
            } else {
                String id = s.id();
                h = obj("housingResourcesId", id, "houseNo", "WX" + id, "houseOwner", s(u, "userId"), "createDate", now(),
                        "pageView", "0", "buildingAge", "");
                s.arr("houses").add(h);
            }
            if (r.has("residentialAreaId") && s.find("estates", "residentialAreaId", r.p("residentialAreaId")) != null) {
                h.addProperty("residentialAreaId", r.p("residentialAreaId"));
            } else if (r.has("comments")) {   // a new estate by name, in the first open city
                // An estate with exactly this name is reused; a new one gets the first openCity
                // key as its city and an empty district, so the areaId filter in getHouseList can
                // match it only by city.
                JsonObject e = s.find("estates", "name", r.p("comments"));
                if (e == null) {
                    String city = s(s.db.getAsJsonObject("baseData").getAsJsonArray("openCity").get(0).getAsJsonObject(), "key");
                    e = obj("residentialAreaId", s.id(), "name", r.p("comments"), "cityId", city, "areaId", "", "address", r.p("comments"));
                    s.arr("estates").add(e);
                }
                h.addProperty("residentialAreaId", s(e, "residentialAreaId"));
            } else {
                throw refuse("请选择楼盘");
            }
            for (String k : HOUSE_FIELDS) h.addProperty(k, r.p(k));
            // Any isUnit other than "1" is normalised to "0" and the unit cleared, so a stale unit
            // is not kept after an edit.
            if (!"1".equals(r.p("isUnit"))) { h.addProperty("isUnit", "0"); h.addProperty("houseUnit", ""); }
            JsonArray tags = new JsonArray();
            // Comma-separated ids are trimmed and blanks dropped: " 1, ,2" gives 1 and 2.
            for (String t : r.p("tagIds").split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
            h.add("tagIds", tags);
            // The picture list is rebuilt from this request's uploads alone, so an edit without
            // files leaves the house with no pictures.
            JsonArray pics = new JsonArray();
            if (r.files.containsKey("cover")) pics.add(picture(s, r.files.get("cover"), "1"));
            // A TreeMap orders image parts by their number, not their name: image2 comes before
            // image10, which text order would reverse. substring(5) drops the "image" prefix.
            Map<Integer, StubServer.Upload> images = new TreeMap<>();
            for (Map.Entry<String, StubServer.Upload> f : r.files.entrySet())
                if (f.getKey().matches("image\\d+")) images.put(Integer.parseInt(f.getKey().substring(5)), f.getValue());
            for (StubServer.Upload f : images.values()) pics.add(picture(s, f, "0"));
            h.add("pictures", pics);
            // Every add or edit sends the house back to state 0, out of the public lists, and
            // resets the verify state.
            h.addProperty("houseState", "0");
            h.addProperty("houseVerifyState", "3");
            h.addProperty("updateDate", now());
            r.msg = "提交成功，等待审核";
            return null;
        });
        s.on("houseService/updateHousePrice", r -> {
            JsonObject h = owned(s, r, s.auth(r));
            // The negated test rejects zero, negative and unparseable (NaN) prices alike.
            if (!(num(r.p("housePrice")) > 0)) throw refuse("请输入正确的价格");
            h.addProperty("housePrice", r.p("housePrice"));
            h.addProperty("updateDate", now());
            r.msg = "修改成功";
            return null;
        });
        s.on("customerService/removeHouse", r -> {
            // State 4 drops the house from public lists, but the record stays and still shows in
            // the owner's own list.
            owned(s, r, s.auth(r)).addProperty("houseState", "4");
            r.msg = "下架成功";
            return null;
        });
        s.on("customerService/getUserHouseList", r -> {
            JsonObject u = s.auth(r);
            // The owner's list is neither paged nor filtered by state.
            List<JsonObject> list = s.all("houses", h -> s(h, "houseOwner").equals(s(u, "userId")));
            if (list.isEmpty()) throw noData("暂无房源");
            list.sort(Comparator.comparing((JsonObject h) -> s(h, "updateDate")).reversed());
            return items(s, list);
        });

        /* collections (houses and, for isExistComment type 2, guides) */
        s.on("houseService/collectionsHouseing", r -> {
            JsonObject u = s.auth(r);
            // house refuses an unknown id; a second collect of the same house adds nothing but
            // still reports success.
            String id = house(s, r.p("housingResourcesId")).get("housingResourcesId").getAsString();
            if (s.all("houseCollections", c -> s(c, "userId").equals(s(u, "userId")) && s(c, "housingResourcesId").equals(id)).isEmpty())
                s.arr("houseCollections").add(obj("collectionHouseingId", s.id(), "userId", s(u, "userId"), "housingResourcesId", id));
            r.msg = "收藏成功";
            return null;
        });
        s.on("customerService/getHouseCollection", r -> {
            JsonObject u = s.auth(r);
            JsonArray a = new JsonArray();
            for (JsonObject c : s.all("houseCollections", c -> s(c, "userId").equals(s(u, "userId")))) {
                JsonObject h = s.find("houses", "housingResourcesId", s(c, "housingResourcesId"));
                // Collections whose house no longer exists are skipped rather than refused.
                if (h == null) continue;
                JsonObject item = item(s, h);
                // Fills the id that item leaves empty, which unfoHouse expects back.
                item.addProperty("collectionHouseingId", s(c, "collectionHouseingId"));
                a.add(item);
            }
            if (a.size() == 0) throw noData("暂无收藏");
            return a;
        });
        s.on("customerService/unfoHouse", r -> {
            JsonObject u = s.auth(r);
            // Both the caller and the collection id must match, so only the caller's own
            // collection is removed; a false result from s.remove is refused.
            if (!s.remove("houseCollections", c -> s(c, "userId").equals(s(u, "userId"))
                    && s(c, "collectionHouseingId").equals(r.p("collectionHouseingId")))) throw refuse("收藏不存在");
            r.msg = "取消收藏成功";
            return null;
        });
        s.on("customerService/isExistComment", r -> {
            JsonObject u = s.user(r);
            // Guests are allowed: without a user, uid is empty, so nothing counts as collected and
            // owner stays false.
            String uid = u == null ? "" : s(u, "userId"), id = r.p("id");
            boolean collected, owner = false;
            // Type 2 checks guide collections by strategyContentId and never reports an owner; any
            // other type checks house collections and ownership.
            if ("2".equals(r.p("type"))) {
                collected = !s.all("guideCollections", c -> s(c, "collectionUserId").equals(uid) && s(c, "strategyContentId").equals(id)).isEmpty();
            } else {
                collected = !s.all("houseCollections", c -> s(c, "userId").equals(uid) && s(c, "housingResourcesId").equals(id)).isEmpty();
                JsonObject h = s.find("houses", "housingResourcesId", id);
                owner = h != null && u != null && s(h, "houseOwner").equals(uid);
            }
            return obj("isExistComment", collected ? "1" : "0", "isOwnerHouse", owner ? "1" : "0");
        });

        /* comments on houses and their answers */
        s.on("houseService/addComment", r -> {
            JsonObject u = s.auth(r);
            // Reading the id back from the found house refuses an unknown housingResourcesId
            // before any content check.
            String id = s(house(s, r.p("housingResourcesId")), "housingResourcesId");
            if (!r.has("commentDetils")) throw refuse("评论内容不能为空");
            // The request's commentDetils value is stored under commentDetails, with the author's
            // nickname and avatar copied at this moment.
            JsonObject c = obj("houseCommentId", s.id(), "housingResourcesId", id, "commentDetails", r.p("commentDetils"),
                    "createTime", now(), "nickName", s(u, "nickName"), "userHead", s(u, "headUrl"), "userId", s(u, "userId"),
                    "pointPraise", "0", "isLock", "0");
            // Starts empty so answerUserHouseComment can append to it.
            c.add("houseAnswerMos", new JsonArray());
            s.arr("houseComments").add(c);
            r.msg = "评论成功";
            return null;
        });
        s.on("customerService/getUserHouseComments", r -> {
            // The caller is not checked against the house here, so any signed-in user reads its
            // comments.
            s.auth(r);
            List<JsonObject> list = s.all("houseComments", c -> s(c, "housingResourcesId").equals(r.p("housingResourcesId")));
            // createTime strings are compared as text, newest first, before paging.
            list.sort(Comparator.comparing((JsonObject c) -> s(c, "createTime")).reversed());
            List<JsonObject> page = page(list, r);
            if (page.isEmpty()) throw noData("暂无咨询");
            return array(page);
        });
        s.on("customerService/answerUserHouseComment", r -> {
            // Any signed-in user may answer, not only the house owner; the answer carries that
            // user's avatar and nickname.
            JsonObject u = s.auth(r);
            JsonObject c = s.find("houseComments", "houseCommentId", r.p("houseCommentId"));
            if (c == null) throw refuse("咨询不存在");
            if (!r.has("answerDetails")) throw refuse("回复内容不能为空");
            c.getAsJsonArray("houseAnswerMos").add(obj("houseAnswerId", s.id(), "answerDetails", r.p("answerDetails"),
                    "answeruserHead", s(u, "headUrl"), "answerUserName", s(u, "nickName"), "createTime", now(),
                    "houseCommentId", s(c, "houseCommentId")));
            r.msg = "回复成功";
            return null;
        });

        /* certification */
        s.on("customerService/getHouseCertificationInfo", r -> {
            JsonObject h = owned(s, r, s.auth(r));
            // Returns the stored cert object as it is, file URLs and houseLookingTime included.
            if (!h.has("cert")) throw noData("暂无认证信息");
            return h.get("cert");
        });
        s.on("customerService/certificateHouse", r -> {
            JsonObject h = owned(s, r, s.auth(r));
            // An existing cert is updated in place, so earlier document URLs survive unless a new
            // file for that part is uploaded.
            JsonObject c = h.has("cert") ? h.getAsJsonObject("cert") : obj("houseCertificationInfoId", s.id(),
                    "housingResourcesId", s(h, "housingResourcesId"), "propertyCertificateUrl", "", "ownerIdnoUrl", "");
            for (String k : CERT_FIELDS) c.addProperty(k, r.p(k));
            c.addProperty("houseLookingTime", r.p("houseLookTime"));
            if (r.files.containsKey("propertyCertificate")) c.addProperty("propertyCertificateUrl", s.save(r.files.get("propertyCertificate")));
            if (r.files.containsKey("ownerIdno")) c.addProperty("ownerIdnoUrl", s.save(r.files.get("ownerIdno")));
            h.add("cert", c);
            // Certifying moves the house to state 2, which is public, whatever its state was
            // before.
            h.addProperty("houseState", "2");
            h.addProperty("houseVerifyState", "3");
            r.msg = "提交成功，等待审核";
            return null;
        });

        /* viewings: brick shops, banks and appointments */
        s.on("appointmentService/getBrickShop", r -> s.arr("brickShops"));
        // Only ids and names are sent; the branches stay for getBranchList.
        s.on("appointmentService/getBankList", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement b : s.arr("banks")) a.add(obj("bankId", s(b.getAsJsonObject(), "bankId"), "bankName", s(b.getAsJsonObject(), "bankName")));
            return a;
        });
        s.on("appointmentService/getBranchList", r -> {
            JsonObject bank = s.find("banks", "bankId", r.p("bankId"));
            JsonArray a = new JsonArray();
            // An unknown bankId gives an empty list, reported as no data.
            if (bank != null) for (JsonElement b : bank.getAsJsonArray("branches"))
                a.add(obj("branchId", s(b.getAsJsonObject(), "branchId"), "branchName", s(b.getAsJsonObject(), "branchName")));
            if (a.size() == 0) throw noData("暂无支行");
            return a;
        });
        s.on("appointmentService/saveAppointment", r -> {
            JsonObject u = s.auth(r);
            JsonObject shop = s.find("brickShops", "brickShopId", r.p("brickShopId"));
            // houseAppointmentNo is "YY" followed by the digits of now(); shop fields are copied
            // from the brick shop found by id.
            JsonObject a = obj("houseAppointmentId", s.id(), "userId", s(u, "userId"), "userName", s(u, "nickName"),
                    "houseAppointmentType", r.p("houseAppointmentType"), "houseAppointmentTel", r.p("houseAppointmentTel"),
                    "houseAppointmentDate", r.p("houseAppointmentDate"), "houseAppointmentTime", r.p("houseAppointmentTime"),
                    "appointmentNumber", r.p("appointmentNumber"), "appointmentMessage", r.p("appointmentMessage"),
                    "appointmentHouseId", r.p("appointmentHouseId"), "brickShopId", r.p("brickShopId"),
                    "brickShopNo", s(shop, "brickShopNo"), "brickShopName", s(shop, "brickShopName"), "brickShopTel", s(shop, "brickShopTel"),
                    "houseAppointmentBank", r.p("houseAppointmentBank"), "createDate", now(), "isOverdue", "0", "isUnsubscribe", "0",
                    "houseAppointmentNo", "YY" + now().replaceAll("\\D", ""));
            // houseAppointmentBank is matched against branch ids across every bank; on a match the
            // branch name is prefixed with its bank's name.
            for (JsonElement b : s.arr("banks")) for (JsonElement br : b.getAsJsonObject().getAsJsonArray("branches"))
                if (s(br.getAsJsonObject(), "branchId").equals(r.p("houseAppointmentBank"))) {
                    a.addProperty("branchId", r.p("houseAppointmentBank"));
                    a.addProperty("branchName", s(b.getAsJsonObject(), "bankName") + s(br.getAsJsonObject(), "branchName"));
                }
            JsonObject h = s.find("houses", "housingResourcesId", r.p("appointmentHouseId"));
            // The house is optional: an unknown appointmentHouseId only leaves out the house id
            // and title.
            if (h != null) { a.addProperty("housingResourcesId", s(h, "housingResourcesId")); a.addProperty("houseTitle", s(h, "houseTitle")); }
            s.arr("appointments").add(a);
            r.msg = "预约成功";
            return null;
        });
        s.on("customerService/getHouseAppointment", r -> {
            JsonObject u = s.auth(r);
            // Cancelled appointments are left out, though the appointmentCount that item gives
            // still counts them.
            List<JsonObject> list = s.all("appointments", a -> s(a, "userId").equals(s(u, "userId")) && !"1".equals(s(a, "isUnsubscribe")));
            if (list.isEmpty()) throw noData("暂无预约");
            list.sort(Comparator.comparing((JsonObject a) -> s(a, "createDate")).reversed());
            return array(list);
        });
        s.on("customerService/cancelReserve", r -> {
            JsonObject u = s.auth(r);
            JsonObject a = s.find("appointments", "houseAppointmentId", r.p("houseAppointmentId"));
            // An unknown id, another user's appointment and one already cancelled are refused
            // alike; cancelling only flags the record, storing cancelDetils as unsubscribeDetails.
            if (a == null || !s(a, "userId").equals(s(u, "userId")) || "1".equals(s(a, "isUnsubscribe"))) throw refuse("预约不存在");
            a.addProperty("isUnsubscribe", "1");
            a.addProperty("unsubscribeDetails", r.p("cancelDetils"));
            r.msg = "取消预约成功";
            return null;
        });
    }

    /**
     * s.save stores the upload and gives its URL; cover is "1" for the cover part and "0" for
     * numbered images.
     */
    static JsonObject picture(StubServer s, StubServer.Upload f, String cover) throws java.io.IOException {
        return obj("housePictureId", s.id(), "name", f.fileName, "url", s.save(f), "houseIsCover", cover);
    }
}
