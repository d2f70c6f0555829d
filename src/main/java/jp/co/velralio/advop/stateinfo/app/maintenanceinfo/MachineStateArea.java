/*
 * Fills a maintenance-info panel with the machine's fax numbers, H.323 number, SIP user name, fax
 * email address and IPv4/IPv6 addresses. display binds the views and hides the whole panel. If the
 * current user passes the certification check, it starts a one-shot Timer task. On the timer
 * thread, that task fetches SystemInfo and DispSystemInfo from CatsClient and the fax email
 * address from MachineStatusSampleLogic. It then posts a Runnable through handler, and there the
 * display* methods each hide or fill their own block and clear is_area_gone when they show
 * something; if none did, the panel is hidden again. remove cancels the timer and drops the cached
 * views and data.
 */
package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.DispSystemInfo;
import jp.co.velralio.advop.cats.resources.SystemInfo;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.jobhistory.logic.MachineStatusSampleLogic;
import jp.co.velralio.advop.stateinfo.app.jobhistory.wrapper.rws.log.printerlog.GetEmailSettingsResponseBody;
import jp.co.velralio.advop.stateinfo.util.CertificationStatus;

/**
 * Area showing the machine's fax and network address information.
 */
public class MachineStateArea {

	private static final String TAG = "StateInfo:"
			+ MachineStateArea.class.getSimpleName();

	/**
	 * Strings at least this long are cut to their first DISPLAY_STR_NUM characters plus "...". A
	 * 120-character SIP name is therefore shown as 90 characters followed by "...", 93 in all.
	 */
	private static final int TRUNCATE_LENGTH_THRESHOLD = 93;
	private static final int DISPLAY_STR_NUM = 90;

	private Context context = null;
	/**
	 * One-shot timer holding the single fetch task. display cancels it and creates a new one,
	 * because a cancelled java.util.Timer cannot accept further tasks.
	 */
	private Timer timer;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructs this object. The view updates sent through it must run on the thread that owns
	 * the views, so the object has to be created on that thread.
	 */
	private Handler handler = new Handler();
	private ViewItems viewItems;
	/**
	 * Written by GetDataTask on the timer thread and read by the display* methods inside the
	 * posted Runnable. It keeps its previous value when getSystemInfo throws, and remove sets it
	 * to null.
	 */
	private SystemInfo systemInfo;
	/**
	 * Passed to MachineStatusSampleLogic to look up the email settings; set on every display call
	 * and nulled by remove.
	 */
	private String productId = "";
	/**
	 * Reset to true by the posted UI step before each update and set false by any display* method
	 * that shows a value. The posted UI step reads it to decide whether the area stays visible.
	 */
	private boolean is_area_gone = true;
	/**
	 * Shared instance handed out by getInstance.
	 */
	private static MachineStateArea instance = null;
	/**
	 * Every display* method and the fetch task check getIsDisplayed() first, so nothing is fetched
	 * or drawn while the window is not shown. It must be set by display before the task runs.
	 */
	private MaintenanceInfoWindow windowInstance = null;
	/**
	 * A value of 0 selects the fax-less title and layout and skips the fax rows, and 1 shows the
	 * fax rows. It is set from fax_func, or to 1 when machine_disp_info is null; any other value
	 * gets neither treatment.
	 */
	private int faxSupported = 0;
	/**
	 * Taken from the email settings, not from SystemInfo. It is overwritten only when a fax email
	 * account is returned, so a value from an earlier run can survive a later one.
	 */
	private String faxEmailAddress;

	/**
	 * Public, so a caller can also build an instance apart from the one getInstance shares, with
	 * its own timer and cached data.
	 */
	public MachineStateArea(Context context) {
		this.context = context;
	}


	/**
	 * Lazily creates the shared instance under the class lock. Only the first caller's Context is
	 * kept; the argument of later calls is ignored.
	 */
	public synchronized static MachineStateArea getInstance(Context context) {
		if (instance == null) {
			instance = new MachineStateArea(context);
		}
		return instance;
	}

	/**
	 * Takes the inflated panel view and replaces viewItems, so views bound by an earlier call are
	 * no longer updated. windowInstance must not be null, since the task and every display* method
	 * call getIsDisplayed() on it.
	 */
	public void display(View view,String productId,MaintenanceInfoWindow windowInstance) {
		this.productId = productId;
		this.windowInstance = windowInstance;
		viewItems = new ViewItems();

		viewItems.ivLine = (ImageView) view.findViewById(R.id.iv_info_line);
		viewItems.llTitle = (LinearLayout) view.findViewById(R.id.ll_info_title);
		viewItems.tvTitle = (TextView) view.findViewById(R.id.tv_info_title);
		viewItems.llAllItems = (LinearLayout) view.findViewById(R.id.ll_info_all);

		// Both branches hide the header and the item container. A user who is not permitted never
		// sees the panel, and a permitted one sees it only once the posted Runnable has data. The
		// check can block the calling thread while it waits for the certification status.
		if (!isUserConditionPermitted()) {
			viewItems.ivLine.setVisibility(View.GONE);
			viewItems.llTitle.setVisibility(View.GONE);
			viewItems.llAllItems.setVisibility(View.GONE);
			return;
		} else {
			viewItems.ivLine.setVisibility(View.GONE);
			viewItems.llTitle.setVisibility(View.GONE);
			viewItems.llAllItems.setVisibility(View.GONE);
		}

		// These lookups happen only for permitted users. For others the early return leaves these
		// fields unset and schedules no task, so nothing reads them.
		viewItems.llLeftView = (LinearLayout) view
				.findViewById(R.id.ll_info_left);
		viewItems.llRightView = (LinearLayout) view
				.findViewById(R.id.ll_info_right);

		viewItems.llFaxNum = (LinearLayout) viewItems.llLeftView
				.findViewById(R.id.ll_info_left_fax);
		viewItems.llFaxTitle = (LinearLayout) viewItems.llLeftView
				.findViewById(R.id.ll_info_left_fax_title);
		viewItems.tvFaxNumG4 = (TextView) viewItems.llFaxNum
				.findViewById(R.id.tv_info_fax_g4);
		viewItems.tvFaxNumG31 = (TextView) viewItems.llFaxNum
				.findViewById(R.id.tv_info_fax_g31);
		viewItems.tvFaxNumG32 = (TextView) viewItems.llFaxNum
				.findViewById(R.id.tv_info_fax_g32);
		viewItems.tvFaxNumG33 = (TextView) viewItems.llFaxNum
				.findViewById(R.id.tv_info_fax_g33);
		viewItems.tvFaxNumIg3 = (TextView) viewItems.llFaxNum
				.findViewById(R.id.tv_info_fax_ig3);

		viewItems.llH323 = (LinearLayout) viewItems.llLeftView
				.findViewById(R.id.ll_info_left_h323);
		viewItems.tvH323 = (TextView) viewItems.llH323
				.findViewById(R.id.tv_info_h323);

		viewItems.llSip = (LinearLayout) viewItems.llLeftView
				.findViewById(R.id.ll_info_left_sip);
		viewItems.tvSip = (TextView) viewItems.llSip
				.findViewById(R.id.tv_info_sip);

		viewItems.llFaxMail = (LinearLayout) viewItems.llLeftView
                .findViewById(R.id.ll_info_left_faxmail);
        viewItems.tvFaxMail = (TextView) viewItems.llFaxMail
                .findViewById(R.id.tv_info_faxmail);

        viewItems.llIPv4 = (LinearLayout) viewItems.llRightView
				.findViewById(R.id.ll_info_right_ipv4);
		viewItems.tvIPv4 = (TextView) viewItems.llIPv4
				.findViewById(R.id.tv_info_ipv4);

		viewItems.llIPv6 = (LinearLayout) viewItems.llRightView
				.findViewById(R.id.ll_info_right_ipv6);
		viewItems.tvIPv6Link = (TextView) viewItems.llIPv6
				.findViewById(R.id.tv_info_ipv6_link);
		viewItems.tvIPv6Manual = (TextView) viewItems.llIPv6
				.findViewById(R.id.tv_info_ipv6_manual);
		viewItems.tvIPv6Stateless1 = (TextView) viewItems.llIPv6
				.findViewById(R.id.tv_info_ipv6_stateless1);
		viewItems.tvIPv6Stateless2 = (TextView) viewItems.llIPv6
				.findViewById(R.id.tv_info_ipv6_stateless2);
		viewItems.tvIPv6Stateless3 = (TextView) viewItems.llIPv6
				.findViewById(R.id.tv_info_ipv6_stateless3);
		viewItems.tvIPv6Stateless4 = (TextView) viewItems.llIPv6
				.findViewById(R.id.tv_info_ipv6_stateless4);
		viewItems.tvIPv6Stateless5 = (TextView) viewItems.llIPv6
				.findViewById(R.id.tv_info_ipv6_stateless5);

		// A task still pending from an earlier display call is cancelled first, so only the latest
		// view set gets updated. Delay 0 makes the fetch run as soon as the timer thread picks it
		// up.
		GetDataTask task = new GetDataTask();
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(task, 0L);
	}

	/**
	 * The whole fax block is hidden when systemInfo is missing or any of the G4 and three G3
	 * numbers is null. The IG3 number may be null on its own and then hides only its own row. Each
	 * non-empty number is shown after its label string, and an empty string hides its row.
	 */
	private void displayFaxNum() {
		if(windowInstance.getIsDisplayed()) {
			if (systemInfo == null || systemInfo.machine_address_info_fax_no_g4 == null
					|| systemInfo.machine_address_info_fax_no_g3_1 == null
					|| systemInfo.machine_address_info_fax_no_g3_2 == null
					|| systemInfo.machine_address_info_fax_no_g3_3 == null) {

				viewItems.llFaxNum.setVisibility(View.GONE);
				return;
			}

			// Stays true only when every number is empty; in that case the block is hidden even
			// though systemInfo was present.
			boolean empty = true;
			String g4 = systemInfo.machine_address_info_fax_no_g4;
			String g31 = systemInfo.machine_address_info_fax_no_g3_1;
			String g32 = systemInfo.machine_address_info_fax_no_g3_2;
			String g33 = systemInfo.machine_address_info_fax_no_g3_3;
			String ig3 = systemInfo.machine_address_info_fax_no_ig3;

			if (!("".equals(g4))) {
				viewItems.tvFaxNumG4.setText(context.getString(R.string.tv_maintenance_info_fax_g4) + g4);
				empty = false;
                is_area_gone = false;
                viewItems.tvFaxNumG4.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvFaxNumG4.setVisibility(View.GONE);
			}

			if (!("".equals(g31))) {
				viewItems.tvFaxNumG31.setText(context.getString(R.string.tv_maintenance_info_fax_g31) + g31);
				empty = false;
                is_area_gone = false;
                viewItems.tvFaxNumG31.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvFaxNumG31.setVisibility(View.GONE);
			}

			if (!("".equals(g32))) {
				viewItems.tvFaxNumG32.setText(context.getString(R.string.tv_maintenance_info_fax_g32) + g32);
				empty = false;
                is_area_gone = false;
                viewItems.tvFaxNumG32.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvFaxNumG32.setVisibility(View.GONE);
			}

			if (!("".equals(g33))) {
				viewItems.tvFaxNumG33.setText(context.getString(R.string.tv_maintenance_info_fax_g33) + g33);
				empty = false;
                is_area_gone = false;
                viewItems.tvFaxNumG33.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvFaxNumG33.setVisibility(View.GONE);
			}

			// Unlike the four numbers above, IG3 is not part of the null check at the top, so it
			// is null-checked here.
			if (ig3 != null && !("".equals(ig3))) {
				viewItems.tvFaxNumIg3.setText(context.getString(R.string.tv_maintenance_info_fax_ig3) + ig3);
				empty = false;
                is_area_gone = false;
                viewItems.tvFaxNumIg3.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvFaxNumIg3.setVisibility(View.GONE);
			}

			if (empty) {
				viewItems.llFaxNum.setVisibility(View.GONE);
			} else {
				viewItems.llFaxNum.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the block for a missing or empty number. Otherwise it shows the number, truncated at
	 * TRUNCATE_LENGTH_THRESHOLD, and marks the area as having content.
	 */
	private void displayH323() {
		if(windowInstance.getIsDisplayed()) {
			if (systemInfo == null || systemInfo.machine_address_info_h323_own_fax_no == null) {
				viewItems.llH323.setVisibility(View.GONE);
			} else {
				if ("".equals(systemInfo.machine_address_info_h323_own_fax_no)) {
					viewItems.llH323.setVisibility(View.GONE);
				} else {
					viewItems.llH323.setVisibility(View.VISIBLE);
					// A 92-character value is shown whole. From 93 characters on, subSequence(0,
					// 90) plus "..." is shown, so the displayed text never exceeds 93 characters.
					if (systemInfo.machine_address_info_h323_own_fax_no.length() >= TRUNCATE_LENGTH_THRESHOLD) {
						viewItems.tvH323.setText(systemInfo.machine_address_info_h323_own_fax_no.
								subSequence(0, DISPLAY_STR_NUM) + "...");
					} else {
						viewItems.tvH323.setText(systemInfo.machine_address_info_h323_own_fax_no);
					}
					is_area_gone = false;
				}
			}
		}
	}

	/**
	 * Same hide, truncate and mark steps as displayH323, applied to the SIP user name.
	 */
	private void displaySip() {
		if(windowInstance.getIsDisplayed()) {
			if (systemInfo == null || systemInfo.machine_address_info_sip_user_name == null) {
				viewItems.llSip.setVisibility(View.GONE);
			} else {
				if ("".equals(systemInfo.machine_address_info_sip_user_name)) {
					viewItems.llSip.setVisibility(View.GONE);
				} else {
					viewItems.llSip.setVisibility(View.VISIBLE);
					if (systemInfo.machine_address_info_sip_user_name.length() >= TRUNCATE_LENGTH_THRESHOLD) {
						viewItems.tvSip.setText(systemInfo.machine_address_info_sip_user_name.
								subSequence(0, DISPLAY_STR_NUM) + "...");
					} else {
						viewItems.tvSip.setText(systemInfo.machine_address_info_sip_user_name);
					}
					is_area_gone = false;
				}
			}
		}
	}

	/**
	 * Reads faxEmailAddress rather than systemInfo, so this row can still appear when the
	 * SystemInfo fetch failed. It uses the same truncation rule as the H.323 and SIP rows.
	 */
	private void displayFaxMail() {
		if(windowInstance.getIsDisplayed()) {
            if (faxEmailAddress == null) {
                viewItems.llFaxMail.setVisibility(View.GONE);
            } else {
                if ("".equals(faxEmailAddress)) {
                    viewItems.llFaxMail.setVisibility(View.GONE);
                } else {
                    viewItems.llFaxMail.setVisibility(View.VISIBLE);
                    if (faxEmailAddress.length() >= TRUNCATE_LENGTH_THRESHOLD) {
                        viewItems.tvFaxMail.setText(faxEmailAddress.
                                subSequence(0, DISPLAY_STR_NUM) + "...");
                    } else {
                        viewItems.tvFaxMail.setText(faxEmailAddress);
                    }
                    is_area_gone = false;
                }
            }
        }
	}

	/**
	 * The IPv4 address is shown as is, without the truncation used for the fax rows.
	 */
	private void displayIpv4() {
		if(windowInstance.getIsDisplayed()) {
			if (systemInfo == null || systemInfo.machine_address_info_ipv4_address == null) {
				viewItems.llIPv4.setVisibility(View.GONE);
			} else {
				if ("".equals(systemInfo.machine_address_info_ipv4_address)) {
					viewItems.llIPv4.setVisibility(View.GONE);
				} else {
					viewItems.llIPv4.setVisibility(View.VISIBLE);
					viewItems.tvIPv4.setText(systemInfo.machine_address_info_ipv4_address);
					is_area_gone = false;
				}
			}
		}
	}

	/**
	 * All seven address fields must be non-null, otherwise the whole block is hidden. After that,
	 * each non-empty address gets its own row, and the block is shown only if at least one row is.
	 */
	private void displayIpv6() {
		if(windowInstance.getIsDisplayed()) {
			if (systemInfo == null || systemInfo.machine_address_info_ipv6_link_local_address
					== null || systemInfo.machine_address_info_ipv6_manual_configuration_address
					== null || systemInfo.machine_address_info_ipv6_stateless_Address_1
					== null || systemInfo.machine_address_info_ipv6_stateless_Address_2
					== null || systemInfo.machine_address_info_ipv6_stateless_Address_3
					== null || systemInfo.machine_address_info_ipv6_stateless_Address_4
					== null || systemInfo.machine_address_info_ipv6_stateless_Address_5 == null) {

				viewItems.llIPv6.setVisibility(View.GONE);
				return;
			}

			boolean empty = true;
			String link = systemInfo.machine_address_info_ipv6_link_local_address;
			String manual = systemInfo.machine_address_info_ipv6_manual_configuration_address;
			String stateless1 = systemInfo.machine_address_info_ipv6_stateless_Address_1;
			String stateless2 = systemInfo.machine_address_info_ipv6_stateless_Address_2;
			String stateless3 = systemInfo.machine_address_info_ipv6_stateless_Address_3;
			String stateless4 = systemInfo.machine_address_info_ipv6_stateless_Address_4;
			String stateless5 = systemInfo.machine_address_info_ipv6_stateless_Address_5;

			if (!("".equals(link))) {
				viewItems.tvIPv6Link.setText(link);
				empty = false;
                is_area_gone = false;
                viewItems.tvIPv6Link.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvIPv6Link.setVisibility(View.GONE);
			}

			if (!("".equals(manual))) {
				viewItems.tvIPv6Manual.setText(manual);
				empty = false;
                is_area_gone = false;
                viewItems.tvIPv6Manual.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvIPv6Manual.setVisibility(View.GONE);
			}

			if (!("".equals(stateless1))) {
				viewItems.tvIPv6Stateless1.setText(stateless1);
				empty = false;
                is_area_gone = false;
                viewItems.tvIPv6Stateless1.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvIPv6Stateless1.setVisibility(View.GONE);
			}

			if (!("".equals(stateless2))) {
				viewItems.tvIPv6Stateless2.setText(stateless2);
				empty = false;
                is_area_gone = false;
                viewItems.tvIPv6Stateless2.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvIPv6Stateless2.setVisibility(View.GONE);
			}

			if (!("".equals(stateless3))) {
				viewItems.tvIPv6Stateless3.setText(stateless3);
				empty = false;
                is_area_gone = false;
                viewItems.tvIPv6Stateless3.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvIPv6Stateless3.setVisibility(View.GONE);
			}

			if (!("".equals(stateless4))) {
				viewItems.tvIPv6Stateless4.setText(stateless4);
				empty = false;
                is_area_gone = false;
                viewItems.tvIPv6Stateless4.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvIPv6Stateless4.setVisibility(View.GONE);
			}

			if (!("".equals(stateless5))) {
				viewItems.tvIPv6Stateless5.setText(stateless5);
				empty = false;
                is_area_gone = false;
                viewItems.tvIPv6Stateless5.setVisibility(View.VISIBLE);
			} else {
				viewItems.tvIPv6Stateless5.setVisibility(View.GONE);
			}

			if (empty) {
				viewItems.llIPv6.setVisibility(View.GONE);
			} else {
				viewItems.llIPv6.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns true only when waitCerStatusReady reports the status ready and, in addition, either
	 * the machine-admin setting is off or the current user is a machine admin. If
	 * waitCerStatusReady returns false, the user is treated as not permitted.
	 */
	private boolean isUserConditionPermitted() {

		boolean status = false;
		if (CertificationStatus.getInstance().waitCerStatusReady(
				context, 2000L)) {
			if (!CertificationStatus.getInstance().isMachinAdminSettingEnable()) {
				status = true;
			} else {
				if (CertificationStatus.getInstance().isMachineAdmin()) {
					status = true;
				}
			}
		}
		return status;
	}

	/**
	 * Stops the pending fetch and drops the views and cached data. windowInstance and the shared
	 * instance stay in place, and a later display call sets all of these fields again.
	 */
	public void remove() {
		if (timer != null) {
			timer.cancel();
			Log.d(TAG, "timer stopped in remove");
		}
		viewItems = null;
		systemInfo = null;
		productId = null;
		faxEmailAddress = null;
	}

	/**
	 * Writes every SystemInfo field to the debug log, including inquiry fields and the fax email
	 * account that this area does not display. It is called only after both fetches succeed.
	 */
	private void Logging() {
		if (systemInfo == null) {
			Log.d(TAG, "systemInfo is Null");
		} else {
			Log.d(TAG, "systemInfo"
					+ " : machine_address_info_fax_no_g3_1 = "
					+ systemInfo.machine_address_info_fax_no_g3_1
					+ ", machine_address_info_fax_no_g3_2 = "
					+ systemInfo.machine_address_info_fax_no_g3_2
					+ ", machine_address_info_fax_no_g3_3 = "
					+ systemInfo.machine_address_info_fax_no_g3_3
					+ ", machine_address_info_fax_no_g4 = "
					+ systemInfo.machine_address_info_fax_no_g4
					+ ", machine_address_info_fax_no_ig3 = "
					+ systemInfo.machine_address_info_fax_no_ig3
					+ ", machine_address_info_h323_own_fax_no = "
					+ systemInfo.machine_address_info_h323_own_fax_no
					+ ", machine_address_info_sip_user_name = "
					+ systemInfo.machine_address_info_sip_user_name
					+ ", machine_address_info_fax_email_account = "
					+ systemInfo.machine_address_info_fax_email_account
					+ ", machine_address_info_ipv4_address = "
					+ systemInfo.machine_address_info_ipv4_address
					+ ", machine_address_info_ipv6_link_local_address = "
					+ systemInfo.machine_address_info_ipv6_link_local_address
					+ ", machine_address_info_ipv6_manual_configuration_address = "
					+ systemInfo.machine_address_info_ipv6_manual_configuration_address
					+ ", machine_address_info_ipv6_stateless_Address_1 = "
					+ systemInfo.machine_address_info_ipv6_stateless_Address_1
					+ ", machine_address_info_ipv6_stateless_Address_2 = "
					+ systemInfo.machine_address_info_ipv6_stateless_Address_2
					+ ", machine_address_info_ipv6_stateless_Address_3 = "
					+ systemInfo.machine_address_info_ipv6_stateless_Address_3
					+ ", machine_address_info_ipv6_stateless_Address_4 = "
					+ systemInfo.machine_address_info_ipv6_stateless_Address_4
					+ ", machine_address_info_ipv6_stateless_Address_5 = "
					+ systemInfo.machine_address_info_ipv6_stateless_Address_5
					+ ", inquiry_machine_repairs_telephone_no = "
					+ systemInfo.inquiry_machine_repairs_telephone_no
					+ ", inquiry_machine_repairs_serial_no = "
					+ systemInfo.inquiry_machine_repairs_serial_no
					+ ", inquiry_sales_representative_telephone_no = "
					+ systemInfo.inquiry_sales_representative_telephone_no
					+ ", inquiry_supply_order_telephone_no = "
					+ systemInfo.inquiry_supply_order_telephone_no
					+ ", inquiry_supply_details_toner_black = "
					+ systemInfo.inquiry_supply_details_toner_black
					+ ", inquiry_supply_details_toner_cyan = "
					+ systemInfo.inquiry_supply_details_toner_cyan
					+ ", inquiry_supply_details_toner_magenta = "
					+ systemInfo.inquiry_supply_details_toner_magenta
					+ ", inquiry_supply_details_toner_yellow = "
					+ systemInfo.inquiry_supply_details_toner_yellow
					+ ", inquiry_waste_toner_name = "
					+ systemInfo.inquiry_waste_toner_name
					+ ", inquiry_staple_std = "
					+ systemInfo.inquiry_staple_std
					+ ", inquiry_staple_bind = "
					+ systemInfo.inquiry_staple_bind
					+ ", inquiry_stamp = "
					+ systemInfo.inquiry_stamp);
		}
	}

	/**
	 * Holds the view references looked up in display. A new holder is built on every display call,
	 * and remove sets it to null.
	 */
	static class ViewItems {
		ImageView ivLine;
		LinearLayout llTitle;
		TextView tvTitle;
		LinearLayout llAllItems;
		LinearLayout llLeftView;
		LinearLayout llRightView;
		LinearLayout llFaxNum;
		LinearLayout llFaxTitle;
		TextView tvFaxNumG4;
		TextView tvFaxNumG31;
		TextView tvFaxNumG32;
		TextView tvFaxNumG33;
		TextView tvFaxNumIg3;
		LinearLayout llH323;
		TextView tvH323;
		LinearLayout llSip;
		TextView tvSip;
		LinearLayout llFaxMail;
        TextView tvFaxMail;
		LinearLayout llIPv4;
		TextView tvIPv4;
		LinearLayout llIPv6;
		TextView tvIPv6Link;
		TextView tvIPv6Manual;
		TextView tvIPv6Stateless1;
		TextView tvIPv6Stateless2;
		TextView tvIPv6Stateless3;
		TextView tvIPv6Stateless4;
		TextView tvIPv6Stateless5;
	}

	/**
	 * Runs once on the Timer's background thread. The network calls happen here, and every view
	 * change is handed to handler.
	 */
	class GetDataTask extends TimerTask {

		@Override
		public void run() {
			if (windowInstance.getIsDisplayed()) {
                Log.d(TAG, "GetDataTask run ...");
                CatsClient catsClient = new CatsClient(1000, 600000);

                try {
                    systemInfo = catsClient.getSystemInfo();

                    DispSystemInfo disp_systemInfo = catsClient
                            .getDispSystemInfo(256);

                    // A null machine_disp_info is treated as fax-capable, so the fax rows are
                    // still tried.
                    if (disp_systemInfo.machine_disp_info == null) {
                        Log.d(TAG, "machine_disp_info Null");
                        faxSupported = 1;
                    } else {
                        faxSupported = disp_systemInfo.machine_disp_info.fax_func;
                        Log.d(TAG, "faxSupported = " + faxSupported);
                    }
                    Logging();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Each null along this chain leaves faxEmailAddress at its previous value.
                MachineStatusSampleLogic logic = new MachineStatusSampleLogic(productId);
                if (logic != null) {
                    GetEmailSettingsResponseBody emailSettings = logic.getEmailSettings();
                    if (emailSettings != null) {
                        GetEmailSettingsResponseBody.FaxEmailAccount faxEmailAccount =
                                emailSettings.getFaxEmailAccount();
                        if (faxEmailAccount != null) {
                            faxEmailAddress = faxEmailAccount.getFaxEmailAddress();
                        }
                    }
                }
                Log.d(TAG, "faxEmailAddress = " + faxEmailAddress);

                // Moves the view work onto handler's thread. The Runnable checks getIsDisplayed()
                // again, because the window may have closed while the fetch was running.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (windowInstance.getIsDisplayed()) {
                            /**
                             * FAX less
                             */
                            if (faxSupported == 0) {
                                viewItems.tvTitle
                                        .setText(context.getString(R.string.tv_maintenance_title_info_faxless));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(-421, 0, 0, 0);
                                viewItems.llRightView.setLayoutParams(layoutParams);
                            }

                            // The panel is made visible first and is hidden again below if no
                            // display* method shows a value. is_area_gone is reset so that each
                            // update starts from nothing shown.
                            viewItems.ivLine.setVisibility(View.VISIBLE);
                            viewItems.llTitle.setVisibility(View.VISIBLE);
                            viewItems.llAllItems.setVisibility(View.VISIBLE);

                            is_area_gone = true;

                            /**
                             * Show items regarding fax function only when fax is supported
                             */
                            if (faxSupported == 1) {
                                displayFaxNum();
                                displayH323();
                                displaySip();
                                displayFaxMail();
                            }
                            displayIpv4();
                            displayIpv6();

                            // No display* method cleared the flag, so no field had a value, and
                            // the header, title and items are hidden together.
                            if (is_area_gone) {
                                viewItems.ivLine.setVisibility(View.GONE);
                                viewItems.llTitle.setVisibility(View.GONE);
                                viewItems.llAllItems.setVisibility(View.GONE);
                            }
                        }
                    }
                });
			}
		}

	}

}
