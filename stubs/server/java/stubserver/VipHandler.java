// Stand-in server's VIP module (/vip/...): the catalogue and orders; nothing is ever paid here.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

    VipHandler(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/vip/services", c -> services());
        routes.put("/vip/services/350", c -> services());
        routes.put("/vip/service", this::service);
        routes.put("/vip/user/privileges", this::privileges);
        routes.put("/vip/orders", this::orders);
        routes.put("/vip/order/create", this::createOrder);
        routes.put("/vip/order/query", this::queryOrder);
        routes.put("/vip/experienceService/350", this::activateTicket);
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

    /** Paid orders of the given children (comma list or array). */
    Object orders(Call call) {
        String ids = call.str("studentUserIds").replaceAll("[\\[\\]\" ]", "");
        JSONArray orders = new JSONArray();
        for (String id : ids.split(",")) {
            for (JSONObject o : store.where("vipOrders", "studentUserId", id)) if ("1".equals(o.getString("status"))) orders.add(o);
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
        order.put("price", service.get("price"));
        order.put("payType", call.str("payType"));
        order.put("status", "0");
        order.put("createTime", HomeworkHandler.now());
        store.insert("vipOrders", "orderId", order);
        order.put("orderCode", "VO" + order.get("orderId"));
        return order;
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
        if (ticket.getIntValue("status") != 0) throw new Fail("课券已使用");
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
