/*
 * Runs a network diagnosis over a list of servers and shows each server's result in a list row.
 * The check button picks a mode from the spinner. The first label runs the system ping command
 * against every server on a thread pool; any other selection, including none, sends one HTTP
 * request per server on its own thread and reads a date-time from the reply. Background work
 * writes into the shared ServerInfo objects in serverList and posts message 1 so the main thread
 * redraws the list. Once every server is done it posts message 0, which re-enables the button. The
 * list adapter always reads whichever list serverList currently points at.
 */
package com.ixvoro.android.bexrunnerguoguo.Activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bexrunnerguoguo.R;
import com.ixvoro.android.bexrunnerguoguo.bean.ServerInfo;
import com.ixvoro.android.bexrunnerguoguo.config.ServerConfig;
import com.ixvoro.android.bexrunnerguoguo.http.HttpHelper;
import com.ixvoro.android.bexrunnerguoguo.log.LogUtils;
import com.ixvoro.android.bexrunnerguoguo.util.ActionBarHelper;
import com.ixvoro.android.bexrunnerguoguo.util.ErrorHandler;
import com.fasterxml.jackson.core.type.TypeReference;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.joda.time.DateTime;

/**登录问题
 * 功能：诊断网络
 */
public class LoginProblemActivity extends Activity {

    Context context = this;

    String tag = "LoginProblemActivity";

    /**
     * Spinner labels; a click compares the selected label with the first entry to choose the ping
     * mode, so reordering this array changes which mode each label starts.
     */
    static final String[] checkTypes = new String[]{"网络连接检测", "服务存活检测"};
    /**
     * Set from the spinner callback; it stays null until the spinner reports a selection, and null
     * falls into the time-sync branch of the click handler.
     */
    String selectedCheckType;

    ListView serverListView;
    Spinner checkTypeSpinner;
    Button checkButton;

    /**
     * Created in onCreate on the main thread, so its messages are handled there; background tasks
     * use it to reach the views.
     */
    MessageHandler handler;

    /**
     * Passed as the -c argument of ping, so each server gets this many echo requests before ping
     * prints its statistics line.
     */
    int pingCount = 4;

    /**
     * Replaced wholesale by each check; it starts empty, so the list has no rows before the first
     * check.
     */
    List<ServerInfo> serverList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_problem);
        initViews();
        // Must exist before any check starts, since every task and the waiter thread post through
        // it.
        handler = new MessageHandler();
    }

    void initViews() {
        ActionBarHelper.setHomeAsUpEnabled(this, true);
        serverListView = (ListView) findViewById(R.id.activity_login_problem_lv_server);
        // This is the BaseAdapter field declared below; the ArrayAdapter local further down
        // shadows that name only for the spinner.
        serverListView.setAdapter(adapter);
        serverListView.setOnItemClickListener(itemClickListener);

        checkTypeSpinner = (Spinner) findViewById(R.id.activity_login_problem_spServer);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.login_spinner_item, checkTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        checkTypeSpinner.setAdapter(adapter);
        checkTypeSpinner.setOnItemSelectedListener(checkTypeSelectedListener);
        checkButton = (Button) findViewById(R.id.activity_login_problem_btCheck);
        checkButton.setOnClickListener(checkClickListener);
    }

    AdapterView.OnItemSelectedListener checkTypeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the label text rather than the position, because the click handler compares
            // text.
            selectedCheckType = (String) checkTypeSpinner.getAdapter().getItem(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            selectedCheckType = null;
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows come from getView, which always tags the view with its holder, so the cast
            // finds one; tapping toggles the ping output or server time under the row.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder.detailView.getVisibility() == View.VISIBLE) {
                holder.detailView.setVisibility(View.GONE);
            } else {
                holder.detailView.setVisibility(View.VISIBLE);
                holder.detailView.setText(serverList.get(position).details);
            }
        }
    };

    View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no active network nothing runs and the button stays enabled.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                ToastUtil.show(context, "手机网络未连接，请连接后再试");
            } else {
                // The button stays disabled until message 0 arrives, so no second check can
                // replace serverList while tasks still write into the current one.
                checkButton.setText("正在检测");
                checkButton.setEnabled(false);

                if (TextUtils.equals(selectedCheckType, checkTypes[0])) {
                    // A new list comes from the config on each check, and its objects are the ones
                    // the ping tasks write results into.
                    serverList = ServerConfig.getServerInfos();
                    final ExecutorService exec = Executors.newCachedThreadPool();
                    final List<Future> futures = new ArrayList<>();
                    for (int i = 0; i < serverList.size(); i++) {
                        // "-1" is the pending marker that getView turns into a progress bar; the
                        // state is cleared so earlier results do not show.
                        serverList.get(i).useTime = "-1";
                        serverList.get(i).serverState = ServerInfo.STATE_NULL;
                        adapter.notifyDataSetChanged();
                        Future future = exec.submit(new PingTask(serverList.get(i)));
                        futures.add(future);
                    }
                    // Accepts no further submissions but lets the tasks already submitted run to
                    // the end.
                    exec.shutdown();

                    // Blocks off the main thread on each future in turn, so message 0 is sent only
                    // after every ping has returned or thrown; an interrupted or failed future is
                    // logged and the loop moves on.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (Future future : futures) {
                                try {
                                    future.get();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }).start();
                } else {
                    serverList = ServerConfig.getTimeSyncInfos();
                    // The barrier needs one await from each server thread; its action runs on the
                    // last thread to arrive and posts message 0, so the finish toast follows all
                    // requests.
                    CyclicBarrier barrier = new CyclicBarrier(serverList.size(), new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    });

                    // Each thread reaches await on its success, failure and no-response paths and
                    // again in its catch block, so the barrier trips even when requests fail.
                    for (int i = 0; i < serverList.size(); i++) {
                        serverList.get(i).useTime = "-1";
                        serverList.get(i).serverState = ServerInfo.STATE_NULL;
                        adapter.notifyDataSetChanged();
                        Thread thread = new TimeSyncThread(barrier, serverList.get(i));
                        thread.start();
                    }
                }
            }
        }
    };

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return serverList.size();
        }

        @Override
        public Object getItem(int position) {
            return serverList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout once and stores its child views in the tag; a recycled
            // row reuses them.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_login_problem, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.server_item_tv_name);
                holder.stateView = (TextView) convertView.findViewById(R.id.server_item_tv_state);
                holder.timeView = (TextView) convertView.findViewById(R.id.server_item_tv_time);
                holder.typeView = (TextView) convertView.findViewById(R.id.server_item_tv_type);
                holder.urlView = (TextView) convertView.findViewById(R.id.server_item_tv_url);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.server_item_progress_bar);
                holder.detailView = (TextView) convertView.findViewById(R.id.server_item_tv_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(serverList.get(position).serverName);
            // The server address is never shown; every row prints a fixed mask instead.
            holder.urlView.setText("********");
            holder.typeView.setText(serverList.get(position).checkType);
            holder.timeView.setText(" " + serverList.get(position).useTime + "ms");
            holder.stateView.setText(serverList.get(position).serverState);
            holder.detailView.setText(serverList.get(position).details);
            // While a row is pending, its state and time are hidden and the progress bar shows;
            // once a result replaces useTime the reverse holds, and detail visibility is left as
            // the user toggled it.
            if (TextUtils.equals(serverList.get(position).useTime, "-1")) {
                holder.stateView.setVisibility(View.INVISIBLE);
                holder.timeView.setVisibility(View.INVISIBLE);
                holder.detailView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.stateView.setVisibility(View.VISIBLE);
                holder.timeView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    };

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView nameView;
        TextView urlView;
        TextView typeView;
        TextView timeView;
        TextView stateView;
        ProgressBar progressBar;
        TextView detailView;
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 0 means the whole check finished; 1 means one server's result changed and the list
            // must be redrawn.
            switch (msg.what) {
                case 0:
                    ToastUtil.show(context, "检测完毕");
                    checkButton.setEnabled(true);
                    checkButton.setText("重新检测");
                    break;
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Runs one ping for one server on a pool thread and writes details, useTime and serverState
     * into that ServerInfo; the returned value is that same instance.
     */
    class PingTask implements Callable {
        ServerInfo serverInfo;

        @Override
        public Object call() throws Exception {
            return ping();
        }

        public PingTask(ServerInfo serverInfo) {
            this.serverInfo = serverInfo;
        }

        public ServerInfo ping() throws Exception {
            Process p = null;
            try {
                p = Runtime.getRuntime().exec("ping -c " + pingCount + " " + serverInfo.serverUrl);

                // All output is read before waitFor, so the process cannot stall on a full output
                // pipe while this thread waits for it to exit.
                BufferedReader inStream = new BufferedReader(new InputStreamReader(p.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String content;
                while ((content = inStream.readLine()) != null) {
                    sb.append(content).append("\n");
                }
                inStream.close();
                serverInfo.details = sb.toString();

                // 从统计行 "min/avg/max/..." 中取平均耗时
                String statistics = serverInfo.details.substring(serverInfo.details.lastIndexOf("=") + 1);
                // For a last line such as "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", the text
                // after the last "=" splits into four parts and split[1] is "12.3", the average;
                // with fewer than two parts the value stays "unknown ".
                String[] split = statistics.split("/");
                serverInfo.useTime = "unknown ";
                if (split.length >= 2) {
                    serverInfo.useTime = split[1];
                }

                // Exit status 0 marks the server passed; any other status marks it failed but
                // keeps the parsed output and time.
                int status = p.waitFor();
                if (status == 0) {
                    serverInfo.serverState = ServerInfo.STATE_PASSED;
                    handler.sendEmptyMessage(1);
                    return serverInfo;
                } else {
                    serverInfo.serverState = ServerInfo.STATE_FAILED;
                    handler.sendEmptyMessage(1);
                    return serverInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on every path, including the early returns, so the ping
                // process is destroyed either way.
                if (p != null) {
                    p.destroy();
                }
            }

            // Reached only after an exception; replacing the pending marker makes getView drop the
            // progress bar for this row.
            if (TextUtils.equals(serverInfo.useTime, "-1")) {
                serverInfo.useTime = "unknown ";
            }
            serverInfo.serverState = ServerInfo.STATE_FAILED;
            handler.sendEmptyMessage(1);

            return serverInfo;
        }
    }

    /**
     * Sends one request to a server's URL, records the round-trip time and whether the body parses
     * as a date-time, then waits on the shared barrier.
     */
    class TimeSyncThread extends Thread {

        CyclicBarrier barrier;
        ServerInfo serverInfo;

        public TimeSyncThread(CyclicBarrier barrier, ServerInfo serverInfo) {
            this.barrier = barrier;
            this.serverInfo = serverInfo;
        }

        @Override
        public void run() {
            try {
                // The timing covers only execute2, and the body is read after endTime; a begin of
                // 1000 and an end of 1250 give "250".
                long beginTime = new Date(System.currentTimeMillis()).getTime();
                Request.Builder builder = new Request.Builder();
                HttpHelper.addAuthHeaders(builder);
                builder.url(serverInfo.serverUrl);

                Request request = builder.build();
                Response response = HttpHelper.execute2(request);
                long endTime = new Date(System.currentTimeMillis()).getTime();
                serverInfo.useTime = String.valueOf(endTime - beginTime);

                String responseString = response.body().string();
                LogUtils.info("responseString : " + responseString);
                // A non-success reply passes its body to ErrorHandler and counts as failed,
                // keeping the measured time.
                if (!response.isSuccessful()) {
                    ErrorHandler.handleResponse(responseString);
                    serverInfo.serverState = ServerInfo.STATE_FAILED;
                    handler.sendEmptyMessage(1);
                    barrier.await();
                } else {
                    // A success body that deserialises to null is reported as no response rather
                    // than failed.
                    DateTime dateTime = JsonUtil.fromJson(responseString, new TypeReference<DateTime>() {
                    });
                    if (dateTime == null) {
                        LogUtils.warn("no response");
                        serverInfo.serverState = ServerInfo.STATE_NO_RESPONSE;
                        handler.sendEmptyMessage(1);
                        barrier.await();
                    } else {
                        // The parsed time becomes the detail text that a row tap reveals.
                        serverInfo.details = dateTime.toString();
                        serverInfo.serverState = ServerInfo.STATE_PASSED;
                        handler.sendEmptyMessage(1);
                        barrier.await();
                    }
                }
            } catch (Exception e) {
                LogUtils.error("timeSync Error", e);
                // A request that threw before the time was taken leaves the pending state too.
                if (TextUtils.equals(serverInfo.useTime, "-1")) {
                    serverInfo.useTime = "unknown ";
                }
                serverInfo.serverState = ServerInfo.STATE_FAILED;
                handler.sendEmptyMessage(1);
                // Awaiting here lets a thread that failed before its own await still count toward
                // the barrier; without it the other threads would block waiting for it and message
                // 0 would never be sent.
                try {
                    barrier.await();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up button behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
