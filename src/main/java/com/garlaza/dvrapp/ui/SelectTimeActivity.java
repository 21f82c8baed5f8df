/*
 * Lets the user pick a day on a calendar and a start time, then searches every camera under a
 * recorder node for recordings in that window and, if any camera has files, opens playback with
 * the combined results. On start and on each month change, a second search asks every camera which
 * days of the shown month hold recordings and marks those days on the calendar. Both searches
 * start one worker thread per camera. Each worker fills its own slot of a shared array and bumps
 * an atomic counter, and the worker that brings the counter to the camera count dismisses the
 * progress dialog and posts the outcome to the UI thread. The flags isSearching and
 * isSearchingDate stop a second search of the same kind from starting while one is running.
 */
package com.garlaza.dvrapp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;

import com.Player.Core.PlayerSearchCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;
import com.common.base.CommonActivity;
import com.common.utils.LogUtil;
import com.common.widget.titleView.OnViewClickImpl;
import com.common.widget.titleView.TitleView;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.garlaza.dvrapp.R;
import com.garlaza.dvrapp.play.PlayNode;
import com.garlaza.dvrapp.play.VideoListResult;
import com.garlaza.dvrapp.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SelectTimeActivity extends CommonActivity {
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.timepicker)
    TimePicker timePicker;
    /**
     * Recorder node from the intent; its children are the cameras both searches query, and it is
     * passed on to the playback screen.
     */
    private PlayNode mDvrNode;
    private List<PlayNode> mCameraList;
    /**
     * Set when a record search starts; cleared by the last record worker or by onDestroy.
     */
    private boolean isSearching = false;
  /**
   * Same guard for the day search, cleared by its last worker.
   */
  private boolean isSearchingDate = false;
/**
 * Record-search window: it starts at the chosen day, hour and minute and ends at 23:59:59 that
 * day. updateDate rewrites both objects in place, and each worker reads them when it runs.
 */
private TDateTime startTime;
    private TDateTime endTime;
    /**
     * One slot per camera, indexed by the worker's position in the list, so workers write
     * different slots; a new array is made for each record search.
     */
    private static volatile VideoListResult[] multiData;
    /**
     * Per-camera day results, filled the same way as multiData.
     */
    private static VideoListResult[] multiDataMarkDate;
    /**
     * Current picks from the calendar and time picker, seeded from the clock in initData.
     */
    private int selectYear, selectMonth, selectDay, selectMinute, selectHour;
    /**
     * Counts record workers that have finished; the one whose increment equals the camera count
     * does the wrap-up.
     */
    private AtomicInteger searchIndex;
    /**
     * Number of cameras that returned at least one file; playback opens only when it is above
     * zero.
     */
    private volatile int haveData;
    // Filled by the date-search workers of all cameras at once.
    private volatile Map<String, Calendar> markDates = new ConcurrentHashMap<>();
    /**
     * Month the calendar shows, read by each day worker to build its range.
     */
    private int currentYear, currentMonth;
    private AtomicInteger searchMarkDateIndex;
    /**
     * Number of cameras that reported at least one day with recordings.
     */
    private AtomicInteger haveMarkDate;

    /**
     * Opens this screen for a recorder node, passed as a serializable extra under the key that
     * initArgs reads back.
     */
    public static void start(Context context, PlayNode node) {
        Intent intent = new Intent(context, SelectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("node", node);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_select_time;
    }

    @Override
    protected boolean initArgs(Intent intent) {
        mDvrNode = (PlayNode) intent.getSerializableExtra("node");
        // The node's children become the camera list, so every search runs over the cameras of
        // this one node.
        mCameraList = mDvrNode.getChildren();
        return super.initArgs(intent);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        titleView.setOnViewClick(new OnViewClickImpl() {
            @Override
            public void OnLeftClick(View v) {
                super.OnLeftClick(v);
                finish();
            }

            @Override
            public void OnRightClick(View v) {
                super.OnRightClick(v);
                // The right title button starts the record search with the window last built by
                // updateDate.
                LogUtil.e("update startTime: " + startTime.toString());
                LogUtil.e("update endTime: " + endTime.toString());
                searchRecords(mCameraList);
            }
        });
        tvYear.setText(String.valueOf(calendarView.getCurYear()));
        tvMonth.setText(String.valueOf(calendarView.getCurMonth()));
        currentYear = calendarView.getCurYear();
        currentMonth = calendarView.getCurMonth();
        calendarView.setSelectSingleMode();
        // The range ends today, so no future day can be picked.
        calendarView.setRange(1, 1, 1, calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only user clicks change the chosen day.
                if (isClick) {
                    selectYear = calendar.getYear();
                    selectMonth = calendar.getMonth();
                    selectDay = calendar.getDay();
                    updateDate();
                }
            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvMonth.setText(String.valueOf(month));
                tvYear.setText(String.valueOf(year));
                currentYear = year;
                currentMonth = month;
                // Paging to another month starts a new day search; it returns early if one is
                // still running.
                searchRecordDates(mCameraList);
            }
        });
        // 24-hour mode, so hourOfDay goes straight into TDateTime.iHour.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                selectHour = hourOfDay;
                selectMinute = minute;
                updateDate();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both objects must exist before updateDate writes into them and before either search
        // reads them.
        startTime = new TDateTime();
        endTime = new TDateTime();
        selectYear = DateUtil.getYear();
        selectMonth = DateUtil.getMonth();
        selectDay = DateUtil.getDay();
        selectMinute = DateUtil.getMinute();
        selectHour = DateUtil.getHour();
        updateDate();
        searchRecordDates(mCameraList);
    }

    /**
     * Copies the picks into both times: a pick of day 5 at 14:30 gives a start of 14:30:00 and an
     * end of 23:59:59 on day 5, so a search covers the rest of that day.
     */
    private void updateDate() {
        startTime.iYear = selectYear;
        startTime.iMonth = selectMonth;
        startTime.iDay = selectDay;
        startTime.iHour = selectHour;
        startTime.iMinute = selectMinute;
        startTime.iSecond = 0;
        endTime.iYear = selectYear;
        endTime.iMonth = selectMonth;
        endTime.iDay = selectDay;
        endTime.iHour = 23;
        endTime.iMinute = 59;
        endTime.iSecond = 59;
    }

    /**
     * 搜索多节点录像文件
     *
     */
    public void searchRecords(List<PlayNode> selectNodeList) {
        // Only one record search runs at a time; the flag is cleared when the last worker finishes.
        if (isSearching) {
            return;
        }
        // Set before any worker starts, so a second tap returns at the check above.
        isSearching = true;
        showProgressDialog(R.string.searching);
        // New slots and counters for each search; workers read these fields when they run.
        multiData = new VideoListResult[selectNodeList.size()];
        haveData = 0;
        searchIndex = new AtomicInteger(0);
        for (int i = 0; i < selectNodeList.size(); i++) {
            // Each worker gets its index and writes only multiData[index].
            new StartSearchRecord(i, selectNodeList).start();
        }
    }


    /**
     * 搜索当前月份有录像的日期
     *
     */
    public void searchRecordDates(List<PlayNode> selectNodeList) {
        if (isSearchingDate) {
            return;
        }
        isSearchingDate = true;
       showProgressDialog();
       // Old marks are removed so only days of the newly shown month are collected.
       markDates.clear();
        multiDataMarkDate = new VideoListResult[selectNodeList.size()];
        haveMarkDate = new AtomicInteger(0);
        searchMarkDateIndex = new AtomicInteger(0);
        // One worker thread per camera, as in searchRecords.
        for (int i = 0; i < selectNodeList.size(); i++) {
            new StartSearchRecordDate(i, selectNodeList).start();
        }

    }


    /**
     * Converts to the search library's struct with narrowing casts: year and month to short, day
     * through second to byte.
     */
    private static Date_Time toDateTime(TDateTime dateTime) {
        Date_Time time = new Date_Time();
        time.year = (short) dateTime.iYear;
        time.month = (short) dateTime.iMonth;
        time.day = (byte) dateTime.iDay;
        time.hour = (byte) dateTime.iHour;
        time.minute = (byte) dateTime.iMinute;
        time.second = (byte) dateTime.iSecond;
        return time;
    }

    /**
     * Length in seconds from field-wise differences; 10:00:00 to 10:05:30 on the same day gives 0
     * + 0 + 5*60 + 30 = 330. Month and year are not used.
     */
    private static int getLen(TVideoFile file) {
        return (file.eday - file.sday) * 24 * 60 * 60 + (file.ehour - file.shour) * 60 * 60 + (file.eminute - file.sminute) * 60 + (file.esecond - file.ssecond);
    }

    @Override
    protected void onDestroy() {
        isSearching = false;
        super.onDestroy();
    }

    /**
     * Worker that runs the record search for one camera.
     */
    class StartSearchRecord extends Thread {
        List<PlayNode> selectNodeList;
        int index;

        public StartSearchRecord(int index, List<PlayNode> selectNodeList) {
            this.selectNodeList = selectNodeList;
            this.index = index;
        }

        @Override
        public void run() {
            // Each worker has its own search core and releases it on both the success and failure
            // paths.
            PlayerSearchCore playerSearchCore = new PlayerSearchCore(getActivity());
            List<TVideoFile> fileList = new ArrayList<TVideoFile>();
            Date_Time start = toDateTime(startTime);
            Date_Time end = toDateTime(endTime);
            // A positive return means the search started; files are then pulled one by one.
            int findByDateRet = playerSearchCore.SearchRecFileEx(selectNodeList.get(index).getConnParams(), start, end, 0xff);
            if (findByDateRet > 0) { //查询成功
                // Loops until GetNextRecFile returns null.
                while (true) {
                    TVideoFile findFile = playerSearchCore.GetNextRecFile();
                    if (findFile == null) {
                        System.out.println("查找结点结束");
                        if (fileList.size() > 0) {
                            // Counted once per camera that returned files.
                            haveData++;
                            Log.i("playbackTag", selectNodeList.get(index).getName() + "exsit data");
                        } else {
                            Log.i("playbackTag", selectNodeList.get(index).getName() + "no data");
                        }
                        break;
                    }
                    fileList.add(findFile);
                    String start_time = findFile.shour + ":" + findFile.sminute + ":" + findFile.ssecond;
                    String end_time = findFile.ehour + ":" + findFile.eminute + ":" + findFile.esecond;
                    System.out.println("查找设备号：" + selectNodeList.get(index).getName() + findFile.FileName + " " + findFile.nFileSize + " " + start_time + "--" + end_time + "  时长：" + getLen(findFile));
                }
                playerSearchCore.Release();
            } else {
                Log.i("playbackTag", selectNodeList.get(index).getName() + "fail");
                playerSearchCore.Release();
            }
            // A result is stored even on failure or with no files, so the slot holds an empty list
            // and the counter still advances.
            VideoListResult result = new VideoListResult();
            result.multiData = fileList;
            multiData[index] = result;
            // Only the worker whose increment reaches the camera count runs the rest; with three
            // cameras, the third to finish sees 3.
            if (searchIndex.incrementAndGet() == multiData.length) {
                isSearching = false;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                // Copies the slots into a list in camera order for the playback screen.
                final List<VideoListResult> arrayVideoListResults = new ArrayList<>(multiData.length);
                for (int i = 0; i < multiData.length; i++) {
                    arrayVideoListResults.add(multiData[i]);
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Playback opens only if some camera returned files; otherwise a no-data
                        // toast is shown.
                        if (haveData > 0) {
                            PlayBackActivity.start(getActivity(), mDvrNode, startTime, endTime, arrayVideoListResults);
                            isSearching = false;
                        } else {
                            toast(R.string.no_data1);
                        }
                    }
                });
            }
            super.run();
        }
    }


    /**
     * Worker that asks one camera which days of the shown month hold recordings.
     */
    class StartSearchRecordDate extends Thread {
        List<PlayNode> selectNodeList;
        int index;

        public StartSearchRecordDate(int index, List<PlayNode> selectNodeList) {
            this.selectNodeList = selectNodeList;
            this.index = index;
        }

        @Override
        public void run() {
            PlayerSearchCore playerSearchCore = new PlayerSearchCore(getActivity());
            List<TVideoFile> videoDatesList = new ArrayList<TVideoFile>();
            // The range runs from day 1 of the shown month to its last day, taken from DateUtil,
            // at 23:59:59; the start's time fields stay as the new TDateTime left them.
            TDateTime start = new TDateTime();
            start.iYear = currentYear;
            start.iMonth = currentMonth;
            start.iDay = 1;
            TDateTime end = new TDateTime();
            end.iYear = currentYear;
            end.iMonth = currentMonth;
            end.iDay = DateUtil.getLastDayOfMonth(currentYear, currentMonth);
            end.iHour = 23;
            end.iMinute = 59;
            end.iSecond = 59;
            Date_Time dateStart = toDateTime(start);
            Date_Time dateEnd = toDateTime(end);
            long findByDateRet = playerSearchCore.SearchRecFileDate(selectNodeList.get(index).getConnParams(), dateStart, dateEnd, 0, 0, 0, 0);
            if (findByDateRet > 0) { //查询成功
                while (true) {
                    TVideoFile findFile = playerSearchCore.Camera_GetNextFileDate();
                    if (findFile == null) {
                        System.out.println("查找结点结束");
                        if (videoDatesList.size() > 0) {
                            haveMarkDate.incrementAndGet();
                            Log.i("playbackTag", selectNodeList.get(index).getName() + "exsit markDate");
                        } else {
                            Log.i("playbackTag", selectNodeList.get(index).getName() + "no markDate");
                        }
                        break;
                    }
                    System.out.println("查找到有录像日期：" + findFile.year + "-" + findFile.month + "-" + findFile.day);
                    videoDatesList.add(findFile);
                    // Each found day is stored under its toString key and added only if that key
                    // is absent, so a day reported by several cameras is kept once.
                    Calendar calendar = new Calendar();
                    calendar.setYear(findFile.year);
                    calendar.setMonth(findFile.month);
                    calendar.setDay(findFile.day);
                    if (markDates.containsKey(calendar.toString())) {
                    } else {
                        markDates.put(calendar.toString(), calendar);
                    }
                }
                playerSearchCore.Release();
            } else {
                Log.i("playbackTag", selectNodeList.get(index).getName() + "StartSearchRecoredDate fail");
                playerSearchCore.Release();
            }
            // Stored on every path so the counter below always advances.
            VideoListResult result = new VideoListResult();
            result.multiData = videoDatesList;
            multiDataMarkDate[index] = result;
            // Only the last camera's worker to finish goes on to show the marks.
            if (searchMarkDateIndex.incrementAndGet() < multiDataMarkDate.length) {
                return;
            }
            // Cleared before the UI update is posted, so a new day search may start while that
            // update is still queued.
            isSearchingDate = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks are applied only if some camera reported a day; otherwise
                    // setSchemeDate is not called and the calendar keeps its earlier marks.
                    if (haveMarkDate.get() > 0) {
                        isSearchingDate = false;
                        if (calendarView != null) {
                            calendarView.setSchemeDate(markDates);
                            LogUtil.e("markDates.size(): " + markDates.size());
                        }
                    }
                }
            });
            super.run();
        }
    }




}
