/*
 * Polls a status client every two seconds and fills the inquiry part of the maintenance frame with
 * the machine-repair phone and serial, the sales phone, the supply-order phone and a list of
 * supply names. display() binds the views, hides the three top-level containers, reads the machine
 * destination and restarts the timer. Each GetDataTask tick fetches three results on the timer
 * thread, then posts to the Handler, which stores them in the shared fields and renders. It
 * renders only when the window is shown and the inquiry result is non-zero, running the four
 * display methods and then revealing the containers. remove() stops polling and drops the view
 * references.
 */
package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.DispInquiryArea;
import jp.co.velralio.advop.cats.resources.DispSystemInfo;
import jp.co.velralio.advop.cats.resources.SystemInfo;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.appstate.StateManager;
import jp.co.velralio.advop.stateinfo.common.StringIdConverter;

/**
 * Region to display the inquiry information in Maintenance Info window.
 */
public class InquiryArea {

	private static final String TAG = "StateInfo:" + InquiryArea.class.getSimpleName();

	/**
	 * Lazily created by getInstance; later calls return it unchanged, so only the first caller's
	 * context is kept.
	 */
	private static InquiryArea instance = null;

	private Context context = null;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so every
	 * posted update runs on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Latest fetch results; they stay null until the first tick that reaches each call, and are
	 * written inside the posted runnable.
	 */
	private SystemInfo systemInfo;
	private DispSystemInfo dispSystemInfo;
	private DispInquiryArea dispInquiryArea;

	/**
	 * Replaced on each display call and cancelled by remove or by the next display.
	 */
	private Timer timer;

	private ViewItems viewItems;

	private final boolean isAreaGone = false;

	/**
	 * Read once per display call; value 0 selects the branch that always shows the order row.
	 */
	private int destination;

	/**
	 * Its getIsDisplayed gates both the fetch and every render step, so it must be set before the
	 * timer starts.
	 */
	private MaintenanceInfoWindow windowInstance = null;

	/**
	 * Constructor
	 * @param context Application context.
	 */
	public InquiryArea(Context context) {
		this.context = context;
	}

	/**
	 * Get singleton of this class.
	 * @param context The context.
	 * @return The singleton instance.
	 */
	public static synchronized InquiryArea getInstance(Context context) {
		// The method is synchronized, so two first calls racing here still create a single
		// instance.
		if (instance == null) {
			instance = new InquiryArea(context);
		}
		return instance;
	}

	/**
	 * Display inquiry infomation in Maintenance Info window.
	 * @param view The maintenance frame view.
	 * @param maintenanceInfoWindow The window this area belongs to.
	 */
	public void display(View view,MaintenanceInfoWindow maintenanceInfoWindow) {
		windowInstance = maintenanceInfoWindow;

		viewItems = new ViewItems();

		viewItems.ivLine = (ImageView)view.findViewById(R.id.iv_inq_line);
		viewItems.llTitle = (LinearLayout)view.findViewById(R.id.ll_inq_title);
		viewItems.llAllItems = (LinearLayout)view.findViewById(R.id.ll_inq_all);
		// Kept hidden until a tick with a non-zero inquiry result populates the rows and makes
		// them visible.
		viewItems.ivLine.setVisibility(View.GONE);
		viewItems.llTitle.setVisibility(View.GONE);
		viewItems.llAllItems.setVisibility(View.GONE);

		viewItems.llLeftView = (LinearLayout)view.findViewById(R.id.ll_inq_left);
		viewItems.llRightView = (LinearLayout)view.findViewById(R.id.ll_inq_right);

		viewItems.llMachine = (LinearLayout)viewItems.llLeftView.findViewById(R.id.ll_inq_left_machine);
		viewItems.tvMachineTel    = (TextView)viewItems.llMachine.findViewById(R.id.tv_inq_machine_tel);
		viewItems.tvMachineSerial  = (TextView)viewItems.llMachine.findViewById(R.id.tv_inq_machine_machine);

		viewItems.llSales = (LinearLayout)viewItems.llLeftView.findViewById(R.id.ll_inq_left_sales);
		viewItems.tvSalesTel   = (TextView)viewItems.llSales.findViewById(R.id.tv_inq_sales_tel);

		viewItems.llOrder = (LinearLayout)viewItems.llLeftView.findViewById(R.id.ll_inq_left_order);
		viewItems.tvOrderTel  = (TextView)viewItems.llOrder.findViewById(R.id.tv_inq_order_tel);

		viewItems.llName = (LinearLayout)viewItems.llRightView.findViewById(R.id.ll_inq_right_name);
		// A reference is kept because displaySupplyName clears llName each tick, removing this
		// title row, and adds it back at index 0.
		viewItems.llNameTitle = (LinearLayout)viewItems.llRightView.findViewById(R.id.ll_inq_name_title);
		viewItems.tvNameBlack   = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_black);
		viewItems.tvNameCyan   = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_cyan);
		viewItems.tvNameMagenta   = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_magenta);
		viewItems.tvNameYellow   = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_yellow);
		viewItems.tvNameWasteToner = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_waste_toner);
		viewItems.tvNameStapleStd = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_staple_std);
		viewItems.tvNameStapleBind   = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_staple_bind);
		viewItems.tvNameStamp   = (TextView)viewItems.llName.findViewById(R.id.tv_inq_name_stamp);

		destination = StateManager.getInstance().getMachineDestination();
		Log.d(TAG, "destination = " + destination);

		GetDataTask timerTask = new GetDataTask();
		// Cancelling the old timer stops its future ticks, so repeated display calls do not leave
		// two timers polling.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// No initial delay and a fixed 2000 ms period, so the first fetch starts at once on the
		// timer's own thread.
		timer.scheduleAtFixedRate(timerTask, 0, 2000);
	}

	/**
	 * Display Machine maintenance info.
	 */
	private void displayMachineMaintenance() {
		if (!windowInstance.getIsDisplayed()) {
			return;
		}
		// Empty defaults mean that without systemInfo only the label text from resources is shown.
		String telephoneNo = "";
		String serialNo = "";
		if (systemInfo != null) {
			telephoneNo = systemInfo.inquiry_machine_repairs_telephone_no;
			serialNo = systemInfo.inquiry_machine_repairs_serial_no;
		}

		String strMainteTel = context.getString(R.string.tv_maintenance_inq_machine_tel) + telephoneNo;
		viewItems.tvMachineTel.setText(strMainteTel);
		String strMainteSerial = context.getString(R.string.tv_maintenance_inq_machine_machine) + serialNo;
		viewItems.tvMachineSerial.setText(strMainteSerial);
	}

	/**
	 * Display Sales tel.
	 */
	private void displaySalesTel() {
		if (!windowInstance.getIsDisplayed()) {
			return;
		}
		String telephoneNo = "";
		if (systemInfo != null) {
			telephoneNo = systemInfo.inquiry_sales_representative_telephone_no;
		}

		String strMainteTel = context.getString(R.string.tv_maintenance_inq_sales_tel) + telephoneNo;
		viewItems.tvSalesTel.setText(strMainteTel);
	}

	/**
	 * Display Supply Order tel.
	 */
	private void displaySupplyOrder() {
		if (!windowInstance.getIsDisplayed()) {
			return;
		}
		// Destination 0 always shows the order row, others only when a number is set
		if (destination == 0) {
			viewItems.llOrder.setVisibility(View.VISIBLE);

			String telephoneNo = "";
			if (systemInfo != null) {
				telephoneNo = systemInfo.inquiry_supply_order_telephone_no;
			}
			String strMainteTel = context.getString(R.string.tv_maintenance_inq_order_tel) + telephoneNo;
			viewItems.tvOrderTel.setText(strMainteTel);
		} else {
			// For any non-zero destination, missing system info hides the whole order row instead
			// of showing a bare label.
			if (systemInfo == null) {
				viewItems.llOrder.setVisibility(View.GONE);
				return;
			}

			String telephoneNo = systemInfo.inquiry_supply_order_telephone_no;
			// For example, destination 1 with an empty number hides the row, while destination 0
			// would still show the label alone.
			if (telephoneNo == null || telephoneNo.isEmpty()) {
				viewItems.llOrder.setVisibility(View.GONE);
            } else {
            	viewItems.llOrder.setVisibility(View.VISIBLE);
				String strMainteTel = context.getString(R.string.tv_maintenance_inq_order_tel) + telephoneNo;
				viewItems.tvOrderTel.setText(strMainteTel);
            }
		}
	}

	/**
	 * Display supply names.
	 */
	private void displaySupplyName() {
		if (!windowInstance.getIsDisplayed()) {
			return;
		}
		// With no display info from any successful fetch, the name list is hidden.
		if (dispSystemInfo == null) {
			viewItems.llName.setVisibility(View.GONE);
			return;
		}
		List<DispSystemInfo.SupplyNameDispInfoArray> dataList = dispSystemInfo.supply_name_disp_info.detail.array;
		ArrayList<SupplyWording> supplyWording = new ArrayList<>();
		for (int i = 0; i < dataList.size(); i ++) {
			DispSystemInfo.SupplyNameDispInfoArray wording = dataList.get(i);
			// Entries whose id or title is 0 are dropped before conversion.
			if (wording.id == 0 || wording.title == 0) {
				continue;
			}

			// The converted title can be null; the check below hides the whole list if any title
			// failed to convert.
			String title = StringIdConverter.getInstance().convertId2String(context, wording.title);
			SupplyWording wordingInfo = new SupplyWording(wording.id, title, wording.name);		
			supplyWording.add(wordingInfo);
		}

		if (supplyWording.isEmpty()) {
			viewItems.llName.setVisibility(View.GONE);
		} else {
			// The list is shown all or nothing: one null title hides every row rather than showing
			// part of them.
			boolean cnvMsg = true;
			for (int i = 0; i < supplyWording.size(); i ++) {
				if (supplyWording.get(i).title == null) {
					cnvMsg = false;
					break;
				}
			}
			if (!cnvMsg) {
				viewItems.llName.setVisibility(View.GONE);
				return;
			}
			// The list is rebuilt on every tick; without clearing, rows would pile up every two
			// seconds. The title goes back at index 0 and the wording rows follow from index 1.
			viewItems.llName.removeAllViews();
			viewItems.llName.addView(viewItems.llNameTitle, 0);
			int index = 1;
			for (int i = 0; i < supplyWording.size(); i ++) {
				SupplyWording wordingInfo = supplyWording.get(i);

				TextView tvWording = new TextView(context);
				String strMainteTel = wordingInfo.title + wordingInfo.value;
				tvWording.setText(strMainteTel);
				tvWording.setTextColor(Color.BLACK);
				// Size and margins are raw pixels, not dp: 18 px text, 22 px left and 2 px top
				// margin.
				tvWording.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvParams.setMargins(22, 2, 0, 0);
				tvWording.setLayoutParams(tvParams);
				tvWording.setGravity(Gravity.CENTER_VERTICAL);
				viewItems.llName.addView(tvWording, index++);
			}
			viewItems.llName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Remove view.
	 */
	public void remove() {
		// Polling stops here; dispSystemInfo and dispInquiryArea keep their values, and display
		// must run again before any rendering.
		if (timer != null) {
			timer.cancel();
		}
		viewItems = null;
		systemInfo = null;
	}

	/**
	 * Holds the view references looked up in display so that the update methods do not search the
	 * tree on each tick.
	 */
	private static class ViewItems {
		ImageView ivLine;
		LinearLayout llTitle;
		LinearLayout llAllItems;
		LinearLayout llLeftView;
		LinearLayout llRightView;
		LinearLayout llMachine;
		TextView tvMachineTel;
		TextView tvMachineSerial;
		LinearLayout llSales;
		TextView tvSalesTel;
		LinearLayout llOrder;
		TextView tvOrderTel;

		LinearLayout llName;
		LinearLayout llNameTitle;
		TextView tvNameBlack;
		TextView tvNameCyan;
		TextView tvNameMagenta;
		TextView tvNameYellow;
		TextView tvNameWasteToner;
		TextView tvNameStapleStd;
		TextView tvNameStapleBind;
		TextView tvNameStamp;
	}

	/**
	 * Timer task that fetches the inquiry information and updates the area.
	 */
	class GetDataTask extends TimerTask {

		@Override
		public void run() {

			// Checked on the timer thread, so no network calls are made while the window is
			// hidden.
			if (!windowInstance.getIsDisplayed()) {
				return;
			}
			CatsClient catsClient = new CatsClient(1000, 600000);

			// Stays -1 when the third call throws or returns null; -1 is non-zero, so the update
			// still renders with the stored fields.
			int resultDispInquiryArea = -1;
			SystemInfo newSystemInfo = null;
			DispSystemInfo newDispSystemInfo = null;
			DispInquiryArea newDispInquiryArea = null;
			// Counts the calls that returned before any exception. For example, if
			// getDispSystemInfo throws, fetched is 1 and only systemInfo is replaced.
			int fetched = 0;
			// The three results are fetched in order and stored into the fields on the handler
			// thread. If one call throws, the fields after it keep the previous tick's values.
			try {
				newSystemInfo = catsClient.getSystemInfo();
				fetched++;
				newDispSystemInfo = catsClient.getDispSystemInfo(0xFF);
				fetched++;
				newDispInquiryArea = catsClient.getDispInquiryArea();
				fetched++;

				if (newDispInquiryArea != null) {
					resultDispInquiryArea = newDispInquiryArea.result;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Locals are copied into finals so the anonymous runnable can capture this tick's
			// values.
			final SystemInfo tempSystemInfo = newSystemInfo;
			final DispSystemInfo tempDispSystemInfo = newDispSystemInfo;
			final DispInquiryArea tempDispInquiryArea = newDispInquiryArea;
			final int tempFetched = fetched;
			final int tempResultDispInquiryArea = resultDispInquiryArea;
			Log.i(TAG, "resultDispInquiryArea = " + tempResultDispInquiryArea);
			// Field writes and view changes happen on the Handler's thread, never on the timer
			// thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (tempFetched > 0) {
						systemInfo = tempSystemInfo;
					}
					if (tempFetched > 1) {
						dispSystemInfo = tempDispSystemInfo;
					}
					if (tempFetched > 2) {
						dispInquiryArea = tempDispInquiryArea;
					}
					if (windowInstance.getIsDisplayed()) {
						// A result of 0 leaves the area as it is, so after display it stays hidden
						// until a non-zero result arrives.
						if (tempResultDispInquiryArea != 0) {
							if (isAreaGone) {
								return;
							}
							displayMachineMaintenance();
							displaySalesTel();
							displaySupplyOrder();
							displaySupplyName();

							// The containers are revealed only after their rows are filled, so
							// they never appear with stale layout text.
							viewItems.ivLine.setVisibility(View.VISIBLE);
							viewItems.llTitle.setVisibility(View.VISIBLE);
							viewItems.llAllItems.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
	}

	/**
	 * Pairs one converted title with its supply name; the row text is title followed directly by
	 * value.
	 */
	private class SupplyWording {
		private int id;
		private String title;
		private String value;

		private SupplyWording (int id, String title, String value) {
			this.id = id;
			this.title = title;
			this.value = value;
		}
	}
}
