// Stand-in server's VIP module (/vip/...): the catalogue, service introductions and orders; nothing is ever paid here.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;

/**
 * Orders are created unpaid (status "0") and stay so: no payment reaches this server, and no paid
 * member, order or trial ticket (table vipTickets) is seeded, so every VIP check answers "not a
 * member" unless a test adds rows itself.
 */
class VipHandler {
    private final Store store;
    private final StubServer server;

    VipHandler(Store store, StubServer server) {
        this.store = store;
        this.server = server;
        store.load("/stubserver/seed_vip.json");
        // each introduction page's picture is a served file: a plain PNG, a colour to each
        int[] colours = {0xffcc80, 0x90caf9};
        List<JSONObject> pages = store.table("vipIntros").toJavaList(JSONObject.class);
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getString("image").isEmpty()) {
                pages.get(i).put("image", store.saveFile(store.newId() + ".png", EnglishBarHandler.picture(720, 1280, colours[i % 2])));
            }
        }
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/vip/services", c -> services());
        routes.put("/vip/services/350", c -> services());
        routes.put("/vip/service", this::serviceDetail);
        routes.put("/vip/services/460", this::homePage);
        routes.put("/vip/user/coupons/414", this::coupons);
        routes.put("/vip/invoice/save", this::saveInvoice);
        routes.put("/vip/user/privileges/350", this::privilegeLists);
        routes.put("/vip/user/privileges", this::privileges);
        routes.put("/vip/orders", this::orders);
        routes.put("/vip/order/create", this::createOrder);
        routes.put("/vip/order/query", this::queryOrder);
        routes.put("/vip/experienceService/350", this::activateTicket);
        routes.put("/vip/service/413", this::privilegeDetail);
        routes.put("/vip/checkamount/350", this::checkAmount);
        routes.put("/vip/order/create/350", this::createOrder);
        routes.put("/vip/service/intro", this::intro);
        routes.put("/vip/payRemind/350", this::payRemind);
    }

    /** The buy reminder of a service's paid content: whether the child's membership of it runs; no trial is left. */
    Object payRemind(Call call) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        boolean member = false;
        for (JSONObject m : store.where("vipMembers", "studentUserId", student.get("userId"))) {
            member |= call.str("serviceCode").equals(m.getString("serviceCode")) && m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0;
        }
        JSONObject user = new JSONObject();
        user.put("userId", student.get("userId"));
        user.put("realName", student.get("realName"));
        user.put("avatar", student.get("avatar"));
        user.put("type", member ? 1 : 0);
        JSONObject left = new JSONObject();
        left.put("leftCount", 0);
        left.put("showMessage", 0);
        left.put("message", "");
        JSONObject bean = new JSONObject();
        bean.put("isVip", member ? 1 : 0);
        bean.put("permissionStatus", member ? 1 : 0);
        bean.put("serviceCode", call.str("serviceCode"));
        bean.put("image", "");
        bean.put("userList", new JSONArray(List.of(user)));
        bean.put("leftTimesInfo", left);
        return bean;
    }

    /** A service's introduction: a page for each of its parts (a picture the server keeps), the first as its head, and what the child's cash coupons take off. */
    JSONObject intro(Call call) {
        JSONObject service = service(call);
        JSONObject bean = new JSONObject();
        bean.put("serviceId", service.get("serviceId"));
        bean.put("serviceCode", service.get("serviceCode"));
        bean.put("serviceName", service.get("serviceName"));
        bean.put("dataServer", server.url() + "/files");
        JSONArray pages = new JSONArray();
        for (JSONObject p : store.where("vipIntros", "serviceCode", service.get("serviceCode"))) {
            JSONObject image = new JSONObject();
            image.put("image", p.get("image"));
            JSONObject page = new JSONObject();
            page.put("serviceCode", p.get("serviceCode"));
            page.put("serviceName", p.get("name"));
            page.put("introImage", new JSONArray(List.of(image)));
            pages.add(page);
        }
        bean.put("childIntro", pages);
        bean.put("headImage", pages.isEmpty() ? new JSONArray() : pages.getJSONObject(0).getJSONArray("introImage"));
        BigDecimal total = BigDecimal.ZERO;
        for (Object c : ((JSONObject) coupons(call)).getJSONArray("priceCoupons")) {
            if (((JSONObject) c).getIntValue("enabled") == 1) total = total.add(((JSONObject) c).getBigDecimal("discount"));
        }
        bean.put("total", total.intValue());
        bean.put("showFlag", 0);
        return bean;
    }

    JSONObject services() {
        JSONArray services = new JSONArray();
        for (JSONObject s : store.table("vipServices").toJavaList(JSONObject.class)) {
            JSONObject bean = (JSONObject) s.clone();
            bean.put("markedPrice", s.get("price"));
            bean.put("content", s.get("description"));
            bean.put("appDescription", s.get("description"));
            services.add(bean);
        }
        JSONObject list = new JSONObject();
        list.put("services", services);
        return list;
    }

    JSONObject service(Call call) {
        String code = call.str("serviceCode");
        return code.isEmpty() ? store.get("vipServices", "serviceId", call.num("serviceId")) : store.get("vipServices", "serviceCode", code);
    }

    /** The VIP centre for one child: every service to open or renew, and the courses its memberships give. */
    Object homePage(Call call) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        JSONArray privileges = ((JSONObject) privileges(call)).getJSONArray("privileges");
        JSONArray single = new JSONArray();
        JSONArray courses = new JSONArray();
        for (JSONObject s : store.table("vipServices").toJavaList(JSONObject.class)) {
            boolean member = false;
            for (Object m : privileges) member |= s.getString("serviceCode").equals(((JSONObject) m).getString("serviceCode"));
            JSONObject bean = new JSONObject();
            bean.put("serviceId", s.get("serviceId"));
            bean.put("serviceCode", s.get("serviceCode"));
            bean.put("serviceName", s.get("serviceName"));
            bean.put("content", s.get("description"));
            bean.put("applicableGrade", student.getIntValue("grade") + "年级适用");
            bean.put("isRenew", member ? 1 : 0);
            single.add(bean);
            if (member) {
                JSONObject course = new JSONObject();
                course.put("moduleCode", s.get("serviceCode"));
                course.put("moduleName", s.get("serviceName"));
                courses.add(course);
            }
        }
        JSONObject page = new JSONObject();
        page.put("single", single);
        page.put("myExclusivePrivilegeCourse", courses);
        return page;
    }

    /** A child's unused, unexpired coupons: discounts (type 2) and cash off (type 1); enabled where the service may use them. */
    Object coupons(Call call) {
        long serviceId = call.num("serviceId");
        JSONArray discounts = new JSONArray();
        JSONArray prices = new JSONArray();
        for (JSONObject c : store.where("vipCoupons", "studentUserId", call.num("studentUserId"))) {
            if (c.getIntValue("status") != 0 || c.getString("endTime").compareTo(HomeworkHandler.now()) <= 0) continue;
            JSONObject coupon = (JSONObject) c.clone();
            long only = c.getLongValue("serviceId");
            coupon.put("enabled", only == 0 || serviceId <= 0 || only == serviceId ? 1 : 0);
            (c.getIntValue("type") == 2 ? discounts : prices).add(coupon);
        }
        JSONObject bean = new JSONObject();
        bean.put("discountCoupons", discounts);
        bean.put("priceCoupons", prices);
        return bean;
    }

    /** A service as the buy page shows it for one child: its terms with their discounts, and the ways to pay. */
    Object serviceDetail(Call call) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        JSONObject service = service(call);
        JSONObject detail = (JSONObject) service.clone();
        detail.put("studentUserId", student.get("userId"));
        detail.put("content", service.get("description"));
        detail.put("appDescription", service.get("description"));
        JSONArray subTypes = new JSONArray();
        for (JSONObject t : store.where("vipSubTypes", "serviceId", service.get("serviceId"))) {
            JSONObject subType = (JSONObject) t.clone();
            subType.put("discounts", discounts(t));
            subTypes.add(subType);
        }
        detail.put("subTypes", subTypes);
        detail.put("payments", store.table("vipPayments"));
        return detail;
    }

    private List<JSONObject> discounts(JSONObject subType) {
        List<JSONObject> discounts = new ArrayList<>();
        for (JSONObject d : store.where("vipDiscounts", "serviceId", subType.get("serviceId"))) {
            if (d.getString("serviceType").equals(subType.getString("serviceType"))) discounts.add(d);
        }
        return discounts;
    }

    /** A service as the open-privilege page shows it: its terms, the caller's children (isVip 1 while a membership runs) and the ways to pay. */
    Object privilegeDetail(Call call) {
        JSONObject detail = (JSONObject) serviceDetail(call);
        detail.put("packageType", "1");
        JSONObject intro = intro(call);
        for (String key : new String[]{"dataServer", "childIntro", "headImage"}) detail.put(key, intro.get(key));
        for (Object t : detail.getJSONArray("subTypes")) ((JSONObject) t).put("duration", ((JSONObject) t).get("typeName"));
        JSONArray children = new JSONArray();
        JSONObject parent = store.get("users", "userId", call.userId);
        for (Object id : parent.getJSONArray("childIds")) {
            JSONObject student = store.get("students", "userId", id);
            JSONObject child = new JSONObject();
            child.put("userId", student.get("userId"));
            child.put("realName", student.get("realName"));
            child.put("avatar", student.get("avatar"));
            child.put("isVip", "1".equals(vipType(store, id)) ? 1 : 0);
            children.add(child);
        }
        detail.put("childrenVipInfoList", children);
        return detail;
    }

    /** What a term costs a child: its discounts, then the coupons the user chose (cash off, or a discount of n tenths). */
    Object checkAmount(Call call) {
        JSONObject service = service(call);
        JSONObject subType = null;
        for (JSONObject t : store.where("vipSubTypes", "serviceId", service.get("serviceId"))) {
            if (t.getString("serviceType").equals(call.str("serviceType"))) subType = t;
        }
        if (subType == null) throw new Fail("服务类型不存在");
        BigDecimal marked = subType.getBigDecimal("markedPrice");
        JSONArray chosen = new JSONArray();
        BigDecimal deal = withCoupons(call, due(marked, discounts(subType)), chosen);
        JSONObject bean = new JSONObject();
        bean.put("dealPrice", deal.toPlainString());
        bean.put("discountPrice", marked.subtract(deal).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        bean.put("userSelectCouponIdList", chosen);
        return bean;
    }

    /** The price less the coupons the user chose (cash off, or a discount of n tenths), never below 0.01; the ones used go to chosen. */
    BigDecimal withCoupons(Call call, BigDecimal deal, JSONArray chosen) {
        for (String id : call.str("userSelectCouponIdList").split(",")) {
            if (id.isEmpty()) continue;
            JSONObject c = store.find("vipCoupons", "userCouponId", Long.parseLong(id));
            if (c == null || c.getLongValue("studentUserId") != call.num("studentUserId") || c.getIntValue("status") != 0
                    || c.getString("endTime").compareTo(HomeworkHandler.now()) <= 0) continue;
            BigDecimal value = c.getBigDecimal("discount");
            deal = c.getIntValue("type") == 2 ? deal.multiply(value).divide(BigDecimal.TEN) : deal.subtract(value);
            chosen.add(c.get("userCouponId"));
        }
        return deal.max(new BigDecimal("0.01")).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** The term's marked price less its discounts, never below 0.01. */
    static BigDecimal due(BigDecimal markedPrice, List<JSONObject> discounts) {
        BigDecimal due = markedPrice;
        for (JSONObject d : discounts) due = due.subtract(d.getBigDecimal("discountPrice"));
        return due.max(new BigDecimal("0.01"));
    }

    /** A child's VIP type as the app reads it: "1" while a membership runs, else "0". */
    static String vipType(Store store, Object studentUserId) {
        for (JSONObject m : store.where("vipMembers", "studentUserId", studentUserId)) {
            if (m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) return "1";
        }
        return "0";
    }

    /** The child's memberships: the rows of vipMembers that have not expired. */
    Object privileges(Call call) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        JSONArray privileges = new JSONArray();
        for (JSONObject m : store.where("vipMembers", "studentUserId", student.get("userId"))) {
            if (m.getString("expireDate").compareTo(HomeworkHandler.now()) > 0) privileges.add(m);
        }
        JSONObject bean = new JSONObject();
        bean.put("studentUserId", student.get("userId"));
        bean.put("realName", student.get("realName"));
        bean.put("vipFlag", privileges.isEmpty() ? "0" : "1");
        bean.put("privileges", privileges);
        bean.put("services", services().getJSONArray("services"));
        return bean;
    }

    /** The services a child has opened (with the date they run to) and those still to open. */
    Object privilegeLists(Call call) {
        JSONArray members = ((JSONObject) privileges(call)).getJSONArray("privileges");
        JSONArray yes = new JSONArray();
        JSONArray no = new JSONArray();
        for (JSONObject s : store.table("vipServices").toJavaList(JSONObject.class)) {
            JSONObject p = new JSONObject();
            p.put("packageId", s.get("serviceId"));
            p.put("packageCode", s.get("serviceCode"));
            p.put("packageName", s.get("serviceName"));
            p.put("content", s.get("description"));
            for (Object m : members) {
                if (s.getString("serviceCode").equals(((JSONObject) m).getString("serviceCode"))) {
                    p.put("validDate", ((JSONObject) m).get("expireDate"));
                }
            }
            (p.containsKey("validDate") ? yes : no).add(p);
        }
        JSONObject bean = new JSONObject();
        bean.put("openYes", yes);
        bean.put("openNo", no);
        return bean;
    }

    /** Paid orders of the given children (comma list or array). */
    Object orders(Call call) {
        String ids = call.str("studentUserIds").replaceAll("[\\[\\]\" ]", "");
        JSONArray orders = new JSONArray();
        for (String id : ids.split(",")) {
            for (JSONObject o : store.where("vipOrders", "studentUserId", id)) {
                if (!"1".equals(o.getString("status"))) continue;
                JSONObject note = (JSONObject) o.clone();
                note.put("realName", store.get("students", "userId", o.get("studentUserId")).get("realName"));
                note.put("statusDisplay", "已支付");
                note.put("payMoney", o.get("price"));
                note.putIfAbsent("payTime", o.get("createTime"));
                note.putIfAbsent("invoiceStatus", 0);
                orders.add(note);
            }
        }
        JSONObject bean = new JSONObject();
        bean.put("orders", orders);
        return bean;
    }

    Object createOrder(Call call) {
        JSONObject student = store.get("students", "userId", call.num("studentUserId"));
        JSONObject service = service(call);
        JSONObject order = new JSONObject();
        order.put("studentUserId", student.get("userId"));
        order.put("parentUserId", call.userId);
        order.put("serviceId", service.get("serviceId"));
        order.put("serviceCode", service.get("serviceCode"));
        order.put("serviceName", service.get("serviceName"));
        JSONObject subType = null;
        for (JSONObject t : store.where("vipSubTypes", "serviceId", service.get("serviceId"))) {
            if (t.getString("serviceType").equals(call.str("serviceType"))) subType = t;
        }
        if (subType == null) throw new Fail("服务类型不存在");
        String payType = call.str("payType");
        if (!"1".equals(payType) && !"5".equals(payType)) throw new Fail("不支持的支付方式");
        order.put("serviceType", subType.get("serviceType"));
        order.put("price", withCoupons(call, due(subType.getBigDecimal("markedPrice"), discounts(subType)), new JSONArray()).toPlainString());
        order.put("payType", payType);
        order.put("status", "0");
        order.put("createTime", HomeworkHandler.now());
        store.insert("vipOrders", "orderId", order);
        String orderCode = "VO" + order.get("orderId");
        order.put("orderCode", orderCode);
        order.put("returnCode", "1");
        // What the payment app is handed: Alipay's order string, or WeChat's request fields.
        JSONObject reply = (JSONObject) order.clone();
        if ("1".equals(payType)) {
            // Unlike a real Alipay order string, whose sign is an RSA2 signature made with the
            // merchant's private key over all the request parameters, this one's sign is only the
            // MD5 hex of the order code. It also carries a fixed app_id of "stub" and leaves out
            // fields such as method and timestamp that Alipay's own order strings include.
            reply.put("aliParamsAndsign", "app_id=stub&biz_content={\"out_trade_no\":\"" + orderCode
                    + "\",\"total_amount\":\"" + order.get("price") + "\"}&sign_type=RSA2&sign=" + Store.md5(orderCode));
        } else {
            // Unlike WeChat Pay, this stub takes the prepayId from its own order code rather than
            // from WeChat's unified order. Its sign is the MD5 of the order code and price alone,
            // where WeChat signs all the request fields with the merchant's key. The appId field
            // is also left out.
            JSONObject wx = new JSONObject();
            wx.put("partnerId", "stub");
            wx.put("prepayId", orderCode);
            wx.put("nonceStr", Store.md5(orderCode).substring(0, 16));
            wx.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("packageValue", "Sign=WXPay");
            wx.put("sign", Store.md5(orderCode + order.get("price")));
            reply.put("wxParamsAndsign", wx);
        }
        return reply;
    }

    /** An invoice for a paid order of the caller's; the order then shows as invoiced. */
    Object saveInvoice(Call call) {
        JSONObject order = store.get("vipOrders", "orderId", call.num("orderId"));
        if (order.getLongValue("parentUserId") != call.userId || !"1".equals(order.getString("status"))) {
            throw new Fail("订单未支付，不能开票");
        }
        if (order.getIntValue("invoiceStatus") == 1) throw new Fail("该订单已开票");
        if (call.str("name").isEmpty() || call.str("receiveEmail").isEmpty()) throw new Fail("请填写发票抬头和接收邮箱");
        JSONObject invoice = (JSONObject) call.params.clone();
        store.insert("vipInvoices", "invoiceId", invoice);
        order.put("invoiceStatus", 1);
        order.put("invoiceReceiveEmail", call.str("receiveEmail"));
        return "";
    }

    Object queryOrder(Call call) {
        JSONObject order = store.get("vipOrders", "orderCode", call.str("orderCode"));
        JSONObject status = new JSONObject();
        status.put("status", order.get("status"));
        return status;
    }

    Object activateTicket(Call call) {
        JSONObject ticket = store.find("vipTickets", "userTicketId", call.num("userTicketId"));
        if (ticket == null || !String.valueOf(call.num("studentUserId")).equals(ticket.getString("studentUserId"))) {
            throw new Fail("课券不存在");
        }
        if (ticket.getIntValue("status") != 0) {
            // an activated ticket answers as it stands: 3 while in force, 4 once expired
            JSONObject used = (JSONObject) ticket.clone();
            used.put("status", ticket.getString("expireDate").compareTo(HomeworkHandler.now()) > 0 ? 3 : 4);
            return used;
        }
        ticket.put("status", 1);
        ticket.put("activeDate", HomeworkHandler.now());
        ticket.put("expireDate", java.time.LocalDateTime.now().plusDays(ticket.getIntValue("experienceDays"))
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JSONObject member = new JSONObject();
        member.put("studentUserId", ticket.get("studentUserId"));
        member.put("serviceCode", ticket.get("serviceCode"));
        member.put("expireDate", ticket.get("expireDate"));
        store.insert("vipMembers", null, member);
        return ticket;
    }
}
