/*
 * Stands in for the app's REST server: self-service contracts (apiTransaction). A contract moves through its schedules
 * when the buyer or seller confirms or submits a step; platform steps (*) pass at once:
 * loan    1 2 3 4* 5* 6 7 8* 9 10* 11 12 13* 14* 15 16 17 18 19* 20* 21 22(done)
 * no loan 1 2 3 4* 5* 6 7 8* 23 12 13* 14* 15 16 24* 25* 27 26 22(done)   (paymentMethod "4")
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.StubServer.noData;
import static stubserver.StubServer.now;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.refuse;
import static stubserver.StubServer.s;

final class Trade {
    private Trade() { }

    private static final List<String> LOAN = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22");
    private static final List<String> NO_LOAN = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "23", "12", "13", "14",
            "15", "16", "24", "25", "27", "26", "22");
    private static final List<String> AUTO = Arrays.asList("4", "5", "8", "10", "13", "14", "19", "20", "24", "25");
    private static final List<String> BUYER_CONFIRMS = Arrays.asList("1", "3", "9", "12", "18", "27");
    private static final List<String> SELLER_CONFIRMS = Arrays.asList("2", "15", "17", "21", "26");
    /** What waits at each schedule (list text), index = schedule. */
    private static final String[] WAITING = {"", "待买方确认合同", "待卖方确认合同", "待买方同意支付首付", "首付款处理中", "首付款处理中",
            "待买方申请网签", "待卖方同意网签", "网签办理中", "待买方申请贷款", "贷款办理中", "待卖方申请支取首付款", "待买方同意支付首付款",
            "首付款划转中", "首付款划转中", "待卖方确认收到首付款", "待买方确认领证", "待卖方确认收到贷款", "待买方同意交接付尾款",
            "尾款划转中", "尾款划转中", "待卖方确认收到尾款", "交易完成", "待卖方申请支取首付款", "办理中", "办理中",
            "待卖方确认收到尾款", "待买方同意交接付尾款"};
    /** The record written when a schedule is done, index = schedule. */
    private static final String[] DONE = {"", "买方确认合同无误", "卖方确认合同无误", "买方同意支付首付", "平台收到首付款", "平台完成首付款监管",
            "买方申请网签", "卖方同意网签并提交资料", "网签办理完成", "买方申请贷款", "贷款审批通过", "卖方申请支取首付款", "买方同意支付首付款",
            "首付款划转中", "首付款划转完成", "卖方确认收到首付款", "买方确认领证", "卖方确认收到贷款", "买方同意交接付尾款", "尾款划转中",
            "尾款划转完成", "卖方确认收到尾款", "交易完成", "卖方申请支取首付款", "过户办理中", "过户办理完成", "卖方确认收到尾款",
            "买方同意交接付尾款"};
    private static final String[] PAY_METHODS = {"", "商业贷款", "公积金贷款", "组合贷款", "一次性付款"};

    /** Contract stage (1-based phase for the list's progress rows) of a schedule. */
    static String stage(String schedule) {
        int n = Integer.parseInt(schedule);
        if (n <= 2) return "1";
        if (n <= 5) return "2";
        if (n <= 8) return "3";
        if (n <= 10) return "4";
        if (n <= 15 || n == 23) return "5";
        if (n == 16) return "6";
        if (n == 22) return "8";
        return "7";
    }

    static boolean party(JsonObject c, JsonObject u) {
        return s(c, "buyerUserId").equals(s(u, "userId")) || s(c, "sellerUserId").equals(s(u, "userId"));
    }

    /** The contract r names, which the user must be a party to. */
    static JsonObject contract(StubServer s, StubServer.Req r, JsonObject u) {
        JsonObject c = s.find("contracts", "houseContractId", r.p("houseContractId"));
        if (c == null || !party(c, u)) throw refuse("合同不存在");
        return c;
    }

    /** Like contract(), for a step of role ("buyer"/"seller") at one of the given schedules. */
    static JsonObject step(StubServer s, StubServer.Req r, JsonObject u, boolean buyer, List<String> schedules) {
        JsonObject c = contract(s, r, u);
        if (!s(c, buyer ? "buyerUserId" : "sellerUserId").equals(s(u, "userId"))) throw refuse(buyer ? "您不是该合同的买方" : "您不是该合同的卖方");
        if (!"1".equals(s(c, "contractType"))) throw refuse("合同已终止");
        if (!schedules.contains(s(c, "contractSchedule")) || r.has("schedule") && !r.p("schedule").equals(s(c, "contractSchedule")))
            throw refuse("合同状态已变化，请刷新后重试");
        return c;
    }

    static void record(JsonObject c, String userType, String schedule) {
        if (!c.has("recordList")) c.add("recordList", new JsonArray());
        c.getAsJsonArray("recordList").add(obj("userType", userType, "operateDate", now(),
                "recordDetails", DONE[Integer.parseInt(schedule)], "contractSchedule", schedule));
    }

    /** Records the step done by userType ("1" buyer, "2" seller) and moves on past platform steps. */
    static void advance(JsonObject c, String userType) {
        List<String> path = "4".equals(s(c, "paymentMethod")) ? NO_LOAN : LOAN;
        String cur = s(c, "contractSchedule");
        record(c, userType, cur);
        cur = path.get(path.indexOf(cur) + 1);
        while (AUTO.contains(cur)) {
            record(c, "3", cur);
            cur = path.get(path.indexOf(cur) + 1);
        }
        c.addProperty("contractSchedule", cur);
    }

    static JsonObject net(StubServer s, JsonObject c) {
        if (!c.has("net")) c.add("net", obj("houseInternetRecordId", s.id()));
        return c.getAsJsonObject("net");
    }

    /** SellerNetInfo: the saved record, with the seller's owner fields prefilled from the house's certification. */
    static JsonObject netInfo(StubServer s, JsonObject c) {
        JsonObject n = net(s, c).deepCopy(), h = s.find("houses", "housingResourcesId", s(c, "houseResourcesId"));
        JsonObject cert = h != null && h.has("cert") ? h.getAsJsonObject("cert") : new JsonObject();
        JsonObject seller = s.find("users", "userId", s(c, "sellerUserId"));
        String[][] prefill = {{"housePropertyNo", s(cert, "housePropertyNo")},
                {"propertyOwnerSale", s(cert, "housePropertyOwner").isEmpty() ? s(seller, "realName") : s(cert, "housePropertyOwner")},
                {"propertyOwnerSaleId", s(cert, "propertyOwnerIdno")}};
        for (String[] kv : prefill) if (s(n, kv[0]).isEmpty()) n.addProperty(kv[0], kv[1]);
        for (String k : new String[]{"propertyOwnerBuy", "propertyOwnerBuyId", "totalPeopleBuy", "totalPeopleBuyId", "agentPeopleBuy",
                "agentPeopleBuyId", "totalPeopleSale", "totalPeopleSaleId", "agentPeopleSal", "agentPeopleSalId", "houseCertificate",
                "landCertificate"}) if (!n.has(k)) n.addProperty(k, "");
        return n;
    }

    static void list(StubServer s, String path, Predicate<JsonObject> which) {
        s.on(path, r -> {
            JsonObject u = s.auth(r);
            JsonArray a = new JsonArray();
            for (JsonObject c : s.all("contracts", c -> which.test(c) && (
                    path.endsWith("myBuyHouseContract") ? s(c, "buyerUserId").equals(s(u, "userId"))
                    : path.endsWith("mySellHouseContract") ? s(c, "sellerUserId").equals(s(u, "userId")) : party(c, u)))) {
                String sch = s(c, "contractSchedule");
                a.add(obj("houseContractId", s(c, "houseContractId"), "houseContractNo", s(c, "houseContractNo"),
                        "contractSchedule", sch, "contractStage", stage(sch),
                        "schduleDesc", "1".equals(s(c, "contractType")) ? WAITING[Integer.parseInt(sch)] : s(c, "contractTypeDesc")));
            }
            if (a.size() == 0) throw noData("暂无合同");
            return a;
        });
    }

    static void register(StubServer s) {
        Predicate<JsonObject> ongoing = c -> "1".equals(s(c, "contractType")) && !"22".equals(s(c, "contractSchedule"));
        list(s, "apiTransaction/myBuyHouseContract", ongoing);
        list(s, "apiTransaction/mySellHouseContract", ongoing);
        list(s, "apiTransaction/myViolateContract", c -> !"1".equals(s(c, "contractType")));
        list(s, "apiTransaction/mySuccessContract", c -> "1".equals(s(c, "contractType")) && "22".equals(s(c, "contractSchedule")));

        s.on("apiTransaction/showConstractDetail", r -> {
            JsonObject c = contract(s, r, s.auth(r)).deepCopy();
            JsonObject h = s.find("houses", "housingResourcesId", s(c, "houseResourcesId"));
            c.addProperty("houseNo", s(h, "houseNo"));
            c.addProperty("payMethodDesc", PAY_METHODS[Integer.parseInt(s(c, "paymentMethod"))]);
            c.addProperty("contractStage", stage(s(c, "contractSchedule")));
            c.addProperty("buyerAccount", s(s.find("users", "userId", s(c, "buyerUserId")), "mobile"));
            c.addProperty("sellerAccount", s(s.find("users", "userId", s(c, "sellerUserId")), "mobile"));
            for (String k : new String[]{"recordList", "net", "transferReceipt", "newCard"}) c.remove(k);
            return c;
        });
        StubServer.Api manager = r -> {
            JsonObject c = contract(s, r, s.auth(r));
            JsonObject o = obj("houseContractId", s(c, "houseContractId"), "houseContractNo", s(c, "houseContractNo"),
                    "contractSchedule", s(c, "contractSchedule"));
            o.add("recordList", c.has("recordList") ? c.get("recordList") : new JsonArray());
            return o;
        };
        s.on("apiTransaction/buyerContractManager", manager);
        s.on("apiTransaction/sellerContractManager", manager);
        s.on("apiTransaction/buyerConfrimContract", r -> {
            advance(step(s, r, s.auth(r), true, BUYER_CONFIRMS), "1");
            r.msg = "确认成功";
            return null;
        });
        s.on("apiTransaction/sellerConfrimContract", r -> {
            advance(step(s, r, s.auth(r), false, SELLER_CONFIRMS), "2");
            r.msg = "确认成功";
            return null;
        });
        s.on("apiTransaction/saveBuyerApplyNet", r -> {
            JsonObject c = step(s, r, s.auth(r), true, List.of("6"));
            if (!r.has("propertyOwnerBuy") || !r.has("propertyOwnerBuyId")) throw refuse("产权人信息不完整");
            JsonObject n = net(s, c);
            for (String k : new String[]{"propertyOwnerBuy", "propertyOwnerBuyId", "totalPeopleBuy", "totalPeopleBuyId",
                    "agentPeopleBuy", "agentPeopleBuyId"}) n.addProperty(k, r.p(k));
            advance(c, "1");
            r.msg = "网签申请已提交";
            return null;
        });
        s.on("apiTransaction/applySellerApplyNet", r -> netInfo(s, contract(s, r, s.auth(r))));
        s.on("apiTransaction/saveSellerApplyNet", r -> {
            JsonObject c = step(s, r, s.auth(r), false, List.of("7"));
            if (!r.files.containsKey("houseCertificateFile") || !r.files.containsKey("landCertificateFile")) throw refuse("请上传产权证和土地证");
            JsonObject n = net(s, c);
            for (String k : new String[]{"propertyOwnerSale", "propertyOwnerSaleId", "totalPeopleSale", "totalPeopleSaleId",
                    "agentPeopleSal", "agentPeopleSalId", "housePropertyNo"}) n.addProperty(k, r.p(k));
            n.addProperty("houseCertificate", s.save(r.files.get("houseCertificateFile")));
            n.addProperty("landCertificate", s.save(r.files.get("landCertificateFile")));
            advance(c, "2");
            r.msg = "网签资料已提交";
            return null;
        });
        s.on("apiTransaction/saveTransferReceipt", r -> {
            JsonObject c = step(s, r, s.auth(r), false, List.of("11", "23"));
            if (!r.files.containsKey("transferReceipt")) throw refuse("请上传收件单");
            c.addProperty("transferReceipt", s.save(r.files.get("transferReceipt")));
            advance(c, "2");
            r.msg = "申请已提交";
            return null;
        });
        s.on("apiTransaction/savANewCard", r -> {
            JsonObject c = step(s, r, s.auth(r), true, List.of("16"));
            if (!r.files.containsKey("houseCertificate") || !r.files.containsKey("landCertificate")) throw refuse("请上传产权证和土地证");
            c.add("newCard", obj("houseCertificate", s.save(r.files.get("houseCertificate")),
                    "landCertificate", s.save(r.files.get("landCertificate"))));
            advance(c, "1");
            r.msg = "确认领证成功";
            return null;
        });
        s.on("apiTransaction/loadNetData", r -> netInfo(s, contract(s, r, s.auth(r))));
        s.on("apiTransaction/loadTransterReceipt", r -> {
            JsonObject c = contract(s, r, s.auth(r));
            if (s(c, "transferReceipt").isEmpty()) throw noData("暂无收件单");
            return s(c, "transferReceipt");
        });
        s.on("apiTransaction/loadCertificate", r -> {
            JsonObject c = contract(s, r, s.auth(r));
            if (!c.has("newCard")) throw noData("暂无新证件");
            return c.get("newCard");
        });
    }
}
