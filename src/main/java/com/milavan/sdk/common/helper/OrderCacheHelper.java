/*
 * Keeps a list of orders in memory, mirrored to the app-private file order_cache_data so they
 * survive restarts. The file holds a 4-byte little-endian length followed by the list's JSON text.
 * The shared instance reads it once when built. addOrder and updateOrderStatus put an order at the
 * front of the list and rewrite the whole file.
 */
package com.milavan.sdk.common.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class OrderCacheHelper {
    private File cache ;
    private ArrayList<Order> mOrderList = new ArrayList<Order>();
    private static OrderCacheHelper instance;
    public OrderCacheHelper(){
        cache = CourierSDK.instance().getApplicationContext().getFileStreamPath("order_cache_data");

        mOrderList = getOrdersFromCache();
    }

    /**
     * Linear scan that keeps the last matching index, returning null when no order has this id.
     */
    public Order getOrder(String orderId){
        int hit = -1;
        for(int i=0; i<mOrderList.size(); i++){
            Order order = mOrderList.get(i);
            if (orderId.equals(order.getOrderId())) {
                hit = i;
            }
        }

        if(hit>=0){
            return mOrderList.get(hit);
        }else{
            return null;
        }
    }

    public static OrderCacheHelper instance() {
        if (instance == null) {
            instance = new OrderCacheHelper();
        }
        return instance;
    }

    public ArrayList<Order> getOrdersFromCache(){
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(cache);
            // Reads length-prefixed records until a zero length; at end of file read fills
            // nothing, the new header stays all zero and the loop ends. Each record replaces the
            // list, so the last one wins.
            while(true){
                byte[] header = new byte[4];
                fis.read(header);
                // Little-endian decode: header {0x10, 0x02, 0x00, 0x00} gives 0x0210 = 528; the
                // shift pair on header[2] keeps its sign bit from spreading into the top byte.
                int size = header[3] << 24 | (header[2] << 24) >>> 8 | (header[1] << 8)  & 0xff00 | header[0] & 0xff ;

                if(size== 0)
                    break;

                byte [] buffer = new byte[size];

                fis.read(buffer);
                mOrderList = JSON.parseObject(new String(buffer), new TypeReference<ArrayList<Order>>(){});
            }
            fis.close();

        } catch (Exception e) {
            try{
                if(fis!=null)fis.close();
            }catch(Exception ex){

            }
            cache.delete();
        }
        return mOrderList;
    }

    public void writeCache(ArrayList<Order> list){
        String cacheStr = JSON.toJSONString(list);
        byte[] buffer = cacheStr.getBytes();

        // Deleting first and then appending means the file holds at most one record.
        cache.delete();
        if(buffer == null || buffer.length == 0) return ;

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(cache, true);
            int size = buffer.length;
            // Inverse of the decode in getOrdersFromCache: 528 is written as {0x10, 0x02, 0x00,
            // 0x00}.
            byte[] header = {(byte) (size & 0xff), (byte) (size >> 8 & 0xff), (byte) (size >> 16 & 0xff), (byte) (size >>> 24)};
            fos.write(header);
            fos.write(buffer);
            fos.close();
        } catch (Exception e) {
            Log.v("error", e.toString());
            try{
                if(fos!=null)fos.close();
            }catch(Exception ex){

            }
            // A partly written file is removed so the next load does not read a truncated record.
            cache.delete();
        }
    }

    public void addOrder(Order newOrder){
        mOrderList.add(0, newOrder);
        writeCache(mOrderList);
    }

    public void reset() {
        // 不清除订单缓存
    }

    public void updateOrderStatus(Order changedOrder){
        if(changedOrder==null)
            return ;

        int hit = -1;

        for(int i=0; i<mOrderList.size(); i++){
            Order order = mOrderList.get(i);

            if (changedOrder.getOrderId().equals(order.getOrderId())) {
                hit = i;
            }
        }

        // The last earlier copy with this id is dropped so the updated order takes its place at
        // the front.
        if(hit>=0)
            mOrderList.remove(hit);

        // 把更新的订单放在列表顶端
        mOrderList.add(0, changedOrder);
        writeCache(mOrderList);
    }
}
