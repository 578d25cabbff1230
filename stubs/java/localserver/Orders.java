/*
 * Local replacement server, order taking and dispatch area (stubs/): the SDK gateway methods of the
 * taking lists, order actions, the taking guide, the delivery map and the scan-mode list, computed
 * from the data under the top-level key "orders" of stubs/localserver/data.json:
 *   tasks     pick-up tasks (the Task JSON fields, plus task_group_id, courier_id, cabinet_key,
 *             cabinet_opens), the status codes as the SDK reads them; a courier (the one of the
 *             request's session, Gateway.Call.courier()) sees only his own;
 *   cabinet_open_limit, rookie_tip;
 *   groups    the day's dispatch groups, each with its orders (status 1 = completed).
 * An order that changes is pushed to its courier on the SDK's push service (message_type 2 when he
 * cancels it; 19 when the sender submits it: POST /orders/submit?order_id=).
 */
package localserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Orders {
    /** The push service the SDK's ACCSPushManager registers. */
    static final String PUSH_SERVICE = "courier_sdk";
    /** Message types of the SDK's task list (its Constants): cancelled, mail number submitted. */
    static final int PUSH_ORDER_CANCEL = 2;
    static final int PUSH_ORDER_SUBMITTED = 19;

    /** Status codes of orders that left the uncompleted list. */
    private static final Set<Integer> DONE = new HashSet<>(Arrays.asList(4, 7, 8, 9, 12, 98, 99));

    private final LocalServer server;

    private Orders(LocalServer server) {
        this.server = server;
    }

    Map<String, Object> data() {
        Map<String, Object> d = server.data("orders");
        return d == null ? Collections.<String, Object>emptyMap() : d;
    }

    public static void install(LocalServer s) {
        final Orders o = new Orders(s);
        Gateway.method("milavan.guoguo.graborder.queryuncompletedorders", c -> o.uncompleted(courier(c)));
        Gateway.method("milavan.guoguo.graborder.querycompletedorders", c -> o.completed(courier(c), c));
        Gateway.method("milavan.guoguo.task.readtask", c -> o.read(courier(c), c.param("order_ids")));
        Gateway.method("milavan.guoguo.gui.applyauthcode", c -> o.cabinetCode(courier(c), c.param("order_id")));
        Gateway.method("milavan.yima.order.validateandcancel", c -> o.cancel(courier(c), c));
        Gateway.method("milavan.yima.rookie.content.get", c -> {
            courier(c);
            return map("data", String.valueOf(o.data().get("rookie_tip")));
        });
        Gateway.method("milavan.yima.dispatch.grouporderlist.get", c -> o.groupList());
        Gateway.method("milavan.yima.dispatch.orderlist.status.update", c -> o.updateStatus(c));
        Gateway.method("milavan.yima.dispatch.alist.get", c -> o.dispatchList(c));
        Gateway.method("milavan.yima.dispatch.list.specified.get", c -> o.specified(c.param("order_ids")));
        s.route("/orders/submit", r -> o.submit(r.param("order_id")));
    }

    private static String courier(Gateway.Call c) throws Gateway.Error {
        return String.valueOf(c.courier().get("cn_user_id"));
    }

    // ---- pick-up tasks

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> tasks() {
        List<Map<String, Object>> t = (List<Map<String, Object>>) data().get("tasks");
        return t == null ? Collections.<Map<String, Object>>emptyList() : t;
    }

    private Map<String, Object> task(String courier, String orderId) {
        for (Map<String, Object> t : tasks()) {
            if (String.valueOf(t.get("order_id")).equals(orderId) && courier.equals(String.valueOf(t.get("courier_id")))) {
                return t;
            }
        }
        return null;
    }

    private List<Map<String, Object>> tasks(String courier) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> t : tasks()) {
            if (courier.equals(String.valueOf(t.get("courier_id")))) mine.add(t);
        }
        return mine;
    }

    private static int status(Map<String, Object> t) {
        return num(t.get("status_code")).intValue();
    }

    synchronized Object uncompleted(String courier) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> t : tasks(courier)) {
            if (DONE.contains(status(t))) continue;
            Object key = t.containsKey("task_group_id") ? t.get("task_group_id") : t.get("order_id");
            List<Object> g = groups.get(String.valueOf(key));
            if (g == null) groups.put(String.valueOf(key), g = new ArrayList<>());
            g.add(t);
        }
        return Gateway.ok(map("uncompleted_task_group_list", map("task_group_dto", groupDtos(groups.values()))));
    }

    private static List<Object> groupDtos(Iterable<List<Object>> groups) {
        List<Object> dtos = new ArrayList<>();
        for (List<Object> g : groups) dtos.add(map("task_list", map("task_dto", g)));
        return dtos;
    }

    /** Newest task first, page_size at a time below next_task_id (-1: from the newest). */
    synchronized Object completed(String courier, Gateway.Call c) {
        long next = Long.parseLong(def(c.param("next_task_id"), "-1"));
        int size = Integer.parseInt(def(c.param("page_size"), "20"));
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> t : tasks(courier)) {
            if (DONE.contains(status(t)) && (next < 0 || num(t.get("task_id")).longValue() < next)) done.add(t);
        }
        Collections.sort(done, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(num(b.get("task_id")).longValue(), num(a.get("task_id")).longValue());
            }
        });
        List<List<Object>> page = new ArrayList<>();
        for (Map<String, Object> t : done.subList(0, Math.min(size, done.size()))) {
            page.add(Collections.<Object>singletonList(t));
        }
        long nextId = done.size() > size ? num(done.get(size - 1).get("task_id")).longValue() : -1;
        return Gateway.ok(map("completed_task_group_list", map("task_group_dto", groupDtos(page)),
                "next_task_id", nextId));
    }

    synchronized Object read(String courier, String orderIds) {
        boolean all = orderIds != null;
        for (String id : def(orderIds, "").split(",")) {
            Map<String, Object> t = task(courier, id);
            if (t == null) all = false;
            else t.put("has_read", true);
        }
        return Gateway.ok(map("success", all));
    }

    /** status_code 1: not a cabinet order waiting to be taken; 2: opened too often; 3: the code. */
    synchronized Object cabinetCode(String courier, String orderId) {
        Map<String, Object> t = task(courier, orderId);
        Map<String, Object> d;
        if (t == null || num(t.get("package_send_type")).intValue() != 1 || DONE.contains(status(t))
                || t.get("cabinet_key") == null) {
            d = map("status_code", 1, "status_desc", "开箱请求无效");
        } else if (num(t.get("cabinet_opens")).intValue() >= num(data().get("cabinet_open_limit")).intValue()) {
            d = map("status_code", 2, "status_desc", "开箱次数已达上限");
        } else {
            t.put("cabinet_opens", num(t.get("cabinet_opens")).intValue() + 1);
            d = map("status_code", 3, "status_desc", "获取开箱码成功", "key_code", t.get("cabinet_key"));
        }
        return map("is_success", true, "status_code", "200", "status_message", "success", "data", d);
    }

    /** Only an order of this courier waiting to be taken (status 1 or 2) can be cancelled. */
    synchronized Object cancel(String courier, Gateway.Call c) throws Gateway.Error {
        Map<String, Object> t = task(courier, c.param("order_id"));
        if (t == null || !courier.equals(c.param("courier_id"))) {
            throw new Gateway.Error("15", "Remote service error", "isv.order-not-found", "订单不存在");
        }
        if (status(t) != 1 && status(t) != 2) {
            throw new Gateway.Error("15", "Remote service error", "isv.order-status-invalid", "订单当前状态不能取消");
        }
        t.put("status_code", 4);
        t.put("status_desc", "已取消");
        t.put("cancel_reason", c.param("cancel_reason"));
        pushStatus(t, PUSH_ORDER_CANCEL);
        return Gateway.ok(1);
    }

    /** The sender submitted the order: it waits for payment and its courier is told (type 19). */
    synchronized LocalServer.Reply submit(String orderId) {
        Map<String, Object> t = null;
        for (Map<String, Object> x : tasks()) {
            if (String.valueOf(x.get("order_id")).equals(orderId)) t = x;
        }
        if (t == null) return LocalServer.Reply.text(404, "text/plain", "no order " + orderId);
        t.put("status_code", 6);
        t.put("status_desc", "尚未支付");
        pushStatus(t, PUSH_ORDER_SUBMITTED);
        return LocalServer.Reply.json(t);
    }

    private void pushStatus(Map<String, Object> t, int type) {
        server.push(String.valueOf(t.get("courier_id")), PUSH_SERVICE, "order_" + t.get("order_id"),
                Json.write(map("message_type", type, "task_group_id", t.get("task_group_id"), "task_id", t.get("task_id"),
                        "order_id", t.get("order_id"), "status_code", t.get("status_code"),
                        // the courier himself cancelled it (CanceledTask.CANCEL_PLAY)
                        "cancel_type", type == PUSH_ORDER_CANCEL ? 1 : null)));
    }

    // ---- dispatch

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> groups() {
        List<Map<String, Object>> g = (List<Map<String, Object>>) data().get("groups");
        return g == null ? Collections.<Map<String, Object>>emptyList() : g;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> orders(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.get("orders");
    }

    private List<Map<String, Object>> allDispatch() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> g : groups()) all.addAll(orders(g));
        return all;
    }

    private static boolean finished(Map<String, Object> order) {
        return order.get("status") != null && num(order.get("status")).intValue() == 1;
    }

    synchronized Object groupList() {
        int complete = 0;
        int unComplete = 0;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> g : groups()) {
            List<Object> done = new ArrayList<>();
            List<Object> todo = new ArrayList<>();
            int noPhone = 0;
            int words = 0;
            for (Map<String, Object> o : orders(g)) {
                if (finished(o)) {
                    done.add(o);
                } else {
                    todo.add(o);
                    if (blank(o.get("receiver_phone"))) noPhone++;
                }
                if (!blank(o.get("usr_word"))) words++;
            }
            complete += done.size();
            unComplete += todo.size();
            items.add(map("group_id", g.get("group_id"), "group_name", g.get("group_name"),
                    "complete_count", done.size(), "un_complete_count", todo.size(), "no_phone_count", noPhone,
                    "usr_word_count", words, "complete_list", map("doc_daily_dispatch_item", done),
                    "un_complete_list", map("doc_daily_dispatch_item", todo)));
        }
        return Gateway.ok(map("complete_count", complete, "un_complete_count", unComplete,
                "daily_group_list", map("doc_daily_dispatch_group_item", items)));
    }

    synchronized Object updateStatus(Gateway.Call c) throws Gateway.Error {
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (String id : def(c.param("order_id_list"), "").split(",")) {
            if (id.isEmpty()) continue;
            Map<String, Object> o = dispatchOrder(id);
            if (o == null) throw new Gateway.Error("15", "Remote service error", "isv.order-not-found", "订单不存在: " + id);
            chosen.add(o);
        }
        int status = Integer.parseInt(def(c.param("status"), "1"));
        for (Map<String, Object> o : chosen) o.put("status", status);
        return Gateway.ok(chosen.size());
    }

    private Map<String, Object> dispatchOrder(String id) {
        for (Map<String, Object> o : allDispatch()) {
            if (String.valueOf(o.get("order_id")).equals(id)) return o;
        }
        return null;
    }

    /** The orders still to deliver, nearest to the given place first, with their distance in metres. */
    synchronized Object dispatchList(Gateway.Call c) {
        double lat = Double.parseDouble(def(c.param("latitude"), "0"));
        double lng = Double.parseDouble(def(c.param("longitude"), "0"));
        List<Map<String, Object>> todo = new ArrayList<>();
        for (Map<String, Object> o : allDispatch()) {
            if (finished(o)) continue;
            Map<String, Object> copy = new LinkedHashMap<>(o);
            if (lat != 0 || lng != 0) {
                copy.put("distance", (int) metres(lat, lng, Double.parseDouble(def(str(o.get("latitude")), "0")),
                        Double.parseDouble(def(str(o.get("longitude")), "0"))));
            }
            todo.add(copy);
        }
        Collections.sort(todo, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Integer.compare(a.get("distance") == null ? 0 : num(a.get("distance")).intValue(),
                        b.get("distance") == null ? 0 : num(b.get("distance")).intValue());
            }
        });
        return map("doc_dispatch_item_list", map("doc_daily_dispatch_item", todo));
    }

    synchronized Object specified(String orderIds) {
        List<Object> found = new ArrayList<>();
        for (String id : def(orderIds, "").split(",")) {
            Map<String, Object> o = dispatchOrder(id);
            if (o != null) found.add(o);
        }
        return map("doc_dispatch_item_list", map("doc_daily_dispatch_item", found));
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Number num(Object o) {
        return o instanceof Number ? (Number) o : o == null ? 0 : Double.valueOf(String.valueOf(o));
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static boolean blank(Object o) {
        return o == null || String.valueOf(o).trim().isEmpty();
    }

    private static String def(String v, String d) {
        return v == null || v.isEmpty() ? d : v;
    }
}
