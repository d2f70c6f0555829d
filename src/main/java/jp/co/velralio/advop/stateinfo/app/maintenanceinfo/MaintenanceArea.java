/*
 * Drives a maintenance status panel that polls a CatsClient for jam, door, supply, tray and
 * part-life data and shows or hides the matching view groups. display() binds the views held in
 * ViewItems, wires the buttons and starts a java.util.Timer whose GetDataTask stores responses in
 * the shared CatsItems on the timer thread every 2000 ms. It then posts displayAllAreas to
 * handler, so the per-area display methods run on the handler's thread. A second path starts when
 * MovieInfoLoader sends message 0 to mCallbackHandler: a one-shot DispSystemInfoTask records part
 * ids and names in pmPartsList and posts a runnable that shows or hides the movie buttons, and the
 * part buttons' click handlers read the same map to choose what to pass to MovieStateManager.
 * Display and poll steps check windowInstance.getIsDisplayed() first, so display() must run before
 * them, and remove() undoes display() by cancelling both timers and unregistering both listeners.
 */
package jp.co.velralio.advop.stateinfo.app.maintenanceinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.cats.CatsClient;
import jp.co.velralio.advop.cats.resources.DispSystemInfo;
import jp.co.velralio.advop.cats.resources.DoorStat;
import jp.co.velralio.advop.cats.resources.JamStat;
import jp.co.velralio.advop.cats.resources.PltExTrayStat;
import jp.co.velralio.advop.cats.resources.PltFdTrayStat;
import jp.co.velralio.advop.cats.resources.SupplyState;
import jp.co.velralio.advop.cats.resources.SupplyStates;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.app.movie.state.MovieInfoLoader;
import jp.co.velralio.advop.stateinfo.app.movie.state.MovieStateManager;
import jp.co.velralio.advop.stateinfo.common.StringIdConverter;
import jp.co.velralio.advop.stateinfo.common.StringModifying;

/**
 * One object carries all panel state between display() and remove(): the bound views, the latest
 * CatsClient responses, the two timers and the part-name map. The timer threads write catsItems,
 * machineCategory and pmPartsList while the handler thread reads them to build views, so any
 * change to when a field is written must keep both sides in step.
 */
public class MaintenanceArea {
	private static final String TAG = "StateInfo:" + MaintenanceArea.class.getSimpleName();

	/**
	 * Query kind passed to getDispSystemInfo only by DispSystemInfoTask; GetDataTask uses its own
	 * kinds (255, 256, or the sum built from result fields), so the part-life data for the movie
	 * buttons arrives through a separate request.
	 */
	private static final int QUERY_KIND_PM_PARTS = 0x00000080;

	/**
	 * Filled by the first getInstance call; the public constructor still allows separate instances
	 * that do not share this one's state.
	 */
	private static MaintenanceArea instance = null;
	private Context context = null;

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this object; the timer tasks post every view update through it, which puts that work on the
	 * UI thread only when construction happens there.
	 */
	private Handler handler = new Handler();
	/**
	 * Starts true; each area method that makes its group visible sets it false, and no method of
	 * this class sets it back to true.
	 */
	private boolean isAreaGone = true;

	/**
	 * Repeating timer running GetDataTask; display() cancels any previous one before starting a
	 * new one, and remove() cancels it.
	 */
	private Timer timer;
	/**
	 * One-shot timer for DispSystemInfoTask, replaced each time mCallbackHandler receives message
	 * 0, so at most one such timer is scheduled at a time.
	 */
	private Timer subTimer;
	/**
	 * Rebuilt by every display() call and set to null by remove(); every display helper reads it,
	 * so they may only run between those two calls.
	 */
	private ViewItems viewItems;
	/**
	 * Holds only the animation made by the latest displayIcon call; earlier ones stay attached to
	 * their image views, and remove() cancels just this one.
	 */
	private AlphaAnimation aAnim;
	/**
	 * Latest CatsClient responses. GetDataTask replaces its fields on the timer thread; the posted
	 * redraw, the string listener and the button handlers read them later, so they see whatever
	 * the last poll stored rather than a snapshot.
	 */
	private CatsItems catsItems;
	/**
	 * Window whose getIsDisplayed() gates every area method, both movie-button update paths and
	 * GetDataTask itself; display() sets it before the timer starts.
	 */
	private MaintenanceInfoWindow windowInstance = null;
	/**
	 * Layout type from the machine info request: -1 before GetDataTask's first pass, then the
	 * reported layout_type or 0. Only the value 1 changes widths, margins and icons in the input
	 * tray and toner icon helpers; any other value takes the default sizes.
	 */
	private int machineCategory = -1;

	/**
	 * Holder for the view references found in display(). Most fields point into the inflated
	 * frame; llInputTrayAdded and tvOutputTrayAdded instead point at the row most recently created
	 * by the tray builders and are overwritten for each row.
	 */
	private static class ViewItems {
		// Title
		LinearLayout llTitle;

		// Body
		LinearLayout llAllItems;
		LinearLayout llLeftView;
		LinearLayout llRightView;
		LinearLayout llPmParts;
		LinearLayout llPmParts2;
		LinearLayout llPmParts3;
		LinearLayout llPmParts4;
		LinearLayout llPmPartsAll;
		ImageView ivPmPartsLine;

		// Toner Area
		LinearLayout llToner;
		TextView tvToner;
		Button btToner;
		LinearLayout llTonerBlack;
		ImageView ivTonerBlackIcon;
		FrameLayout ivTonerBlackPercentLayout;
		ImageView ivTonerBlackPercent;
		TextView tvTonerBlackPercent;
		LinearLayout llTonerCyan;
		ImageView ivTonerCyanIcon;
		FrameLayout ivTonerCyanPercentLayout;
		ImageView ivTonerCyanPercent;
		TextView tvTonerCyanPercent;
		LinearLayout llTonerMagenta;
		ImageView ivTonerMagentaIcon;
		FrameLayout ivTonerMagentaPercentLayout;
		ImageView ivTonerMagentaPercent;
		TextView tvTonerMagentaPercent;
		LinearLayout llTonerYellow;
		ImageView ivTonerYellowIcon;
		FrameLayout ivTonerYellowPercentLayout;
		ImageView ivTonerYellowPercent;
		TextView tvTonerYellowPercent;
		LinearLayout llTonerRed;
		ImageView ivTonerRedIcon;
		FrameLayout ivTonerRedPercentLayout;
		ImageView ivTonerRedPercent;
		TextView tvTonerRedPercent;

		// Waste Toner Area
		LinearLayout llWasteToner;
		TextView tvWasteTonerTitle;
		Button btWasteToner;
		TextView tvWasteTonerMsg;

		// Staple Area
		LinearLayout llStapleEnd;
		Button btStapleEnd;
		TextView tvStapleNormal;
		TextView tvStapleCenter;
		TextView tvStapleFront;
		TextView tvStapleBack;

		// Output / Input Tray Area
		LinearLayout llOutputTray;
		LinearLayout llInputTray;
		/**
		 * Row under construction in displayInputTrayArea; the displayInputTray* helpers append to
		 * whatever this points at, so they must be called after the row is created and before the
		 * next row replaces it.
		 */
		LinearLayout llInputTrayAdded;
		TextView tvOutputTrayAdded;

		// Document Jam Area
		LinearLayout llDocumentJam;
		Button btDocumentJam;

		// Paper Jam Area
		LinearLayout llPaperJam;
		Button btPaperJam;

		// Cover Area
		LinearLayout llCoverOpen;
		Button btCoverOpen;

		// Punch Waste Area
		LinearLayout llPunchWaste;
		Button btPunchWaste;

		// Pm Parts:Drum Unit
		LinearLayout llDramUnit;
		TextView tvDramUnitTitle;
		ImageView ivDramUnitBar;
		TextView tvDramUnitPercent;

		// Pm Parts:Maintenance Kit
		LinearLayout llMaintenanceKit;
		TextView tvMaintenanceKitTitle;
		ImageView ivMaintenanceKitBar;
		TextView tvMaintenanceKitPercent;

		// Pm Parts:PCDU
		LinearLayout llPcdu;
		/**
		 * Second PCDU row, shown only when displayPmParts finds a usable entry for colour 2, 3 or
		 * 4.
		 */
		LinearLayout llPcduColor;
		TextView tvPcduTitle;
		ImageView ivPcduBar;
		TextView tvPcduPercent;
		ImageView ivPcduColorBar;
		TextView tvPcduColorPercent;
		Button btPcdu;

		// Pm Parts:Intermediate Transfer Unit
		LinearLayout llIntermediateTransferUnit;
		TextView tvIntermediateTransferUnitTitle;
		ImageView ivIntermediateTransferUnitBar;
		TextView tvIntermediateTransferUnitPercent;
		Button btIntermediateTransferUnit;

		// Pm Parts:Fusing Unit
		LinearLayout llFusingUnit;
		TextView tvFusingUnitTitle;
		ImageView ivFusingUnitBar;
		TextView tvFusingUnitPercent;
		Button btFusingUnit;

		// Pm Parts:Transfer Unit
		LinearLayout llTransferUnit;
		TextView tvTransferUnitTitle;
		ImageView ivTransferUnitBar;
		TextView tvTransferUnitPercent;
		Button btTransferUnit;

		// Pm Parts:Maintenance Kit A
		LinearLayout llMaintenanceKitA;
		TextView tvMaintenanceKitATitle;
		ImageView ivMaintenanceKitABar;
		TextView tvMaintenanceKitAPercent;
		Button btMaintenanceKitA;

		// Pm Parts:Maintenance Kit B
		LinearLayout llMaintenanceKitB;
		TextView tvMaintenanceKitBTitle;
		ImageView ivMaintenanceKitBBar;
		TextView tvMaintenanceKitBPercent;
		Button btMaintenanceKitB;
	}

	/**
	 * Latest response of each CatsClient query. dispSystemInfoMachine is read only on
	 * GetDataTask's first pass to set machineCategory; pltFdTrayStat and pltExTrayStat are fetched
	 * only on later passes, where their result fields pick which areas refresh.
	 */
	private static class CatsItems {
		SupplyStates supplyStates;
		DispSystemInfo dispSystemInfo;
		DispSystemInfo dispSystemInfoMachine;
		JamStat jamStat;
		DoorStat doorStat;
		PltFdTrayStat pltFdTrayStat;
		PltExTrayStat pltExTrayStat;
	}

	/**
	 * Only stores the context; no views are bound and no polling starts until display().
	 */
	public MaintenanceArea(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls create a single instance; the context from the first
	 * call is kept and the argument of later calls is ignored.
	 */
	public static synchronized MaintenanceArea getInstance(Context context) {
		if (instance == null) {
			instance = new MaintenanceArea(context);
		}
		return instance;
	}

	/**
	 * Binds the views under maintenanceFrame, attaches click handlers and starts polling. Each
	 * call starts from fresh ViewItems and CatsItems, so values from an earlier display() are
	 * dropped and the next GetDataTask runs a first pass again, refetching machine info and
	 * refreshing all four flagged areas.
	 */
	public void display(View maintenanceFrame, MaintenanceInfoWindow windowInstance) {
		this.windowInstance = windowInstance;

		// Both holders are replaced rather than cleared; the click handlers read the catsItems
		// field at click time, so they see the new holder, which stays empty until the first poll
		// fills it.
		viewItems = new ViewItems();
		catsItems = new CatsItems();

		viewItems.llTitle = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_title);

		// Top-level containers come from maintenanceFrame; the lookups after them are scoped to
		// llLeftView, llRightView or llPmPartsAll, so an ID moved out of its container in the
		// layout would be looked up as null there.
		viewItems.llAllItems = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_all);
		viewItems.llLeftView = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_left);
		viewItems.llRightView = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_right);
		viewItems.llPmPartsAll = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_pmparts_all);

		viewItems.llToner = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_toner);
		viewItems.tvToner = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_toner_title);
		viewItems.btToner = (Button) viewItems.llLeftView.findViewById(R.id.bt_ma_toner_step);
		// The kind string picks the branch in setButtonClickListener and is also the value handed
		// to pushedMachineErrorButton, so it must match both.
		String kind = "toner_supply";
		setButtonClickListener(viewItems.btToner, kind);

		viewItems.llTonerBlack = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_toner_black);
		viewItems.ivTonerBlackIcon = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_black_icon);
		viewItems.ivTonerBlackPercentLayout = (FrameLayout) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_black_base);
		viewItems.ivTonerBlackPercent = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_black);
		viewItems.tvTonerBlackPercent = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_toner_black_percent);
		viewItems.llTonerCyan = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_toner_cyan);
		viewItems.ivTonerCyanIcon = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_cyan_icon);
		viewItems.ivTonerCyanPercentLayout = (FrameLayout) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_cyan_base);
		viewItems.ivTonerCyanPercent = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_cyan);
		viewItems.tvTonerCyanPercent = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_toner_cyan_percent);
		viewItems.llTonerMagenta = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_toner_magenta);
		viewItems.ivTonerMagentaIcon = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_magenta_icon);
		viewItems.ivTonerMagentaPercentLayout = (FrameLayout) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_magenta_base);
		viewItems.ivTonerMagentaPercent = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_magenta);
		viewItems.tvTonerMagentaPercent = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_toner_magenta_percent);
		viewItems.llTonerYellow = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_toner_yellow);
		viewItems.ivTonerYellowIcon = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_yellow_icon);
		viewItems.ivTonerYellowPercentLayout = (FrameLayout) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_yellow_base);
		viewItems.ivTonerYellowPercent = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_yellow);
		viewItems.tvTonerYellowPercent = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_toner_yellow_percent);
		viewItems.llTonerRed = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_toner_red);
		viewItems.ivTonerRedIcon = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_red_icon);
		viewItems.ivTonerRedPercentLayout = (FrameLayout) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_red_base);
		viewItems.ivTonerRedPercent = (ImageView) viewItems.llLeftView.findViewById(R.id.iv_ma_toner_red);
		viewItems.tvTonerRedPercent = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_toner_red_percent);

		viewItems.llWasteToner = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_waste);
		viewItems.tvWasteTonerTitle = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_waste_title);
		// Looked up inside llWasteToner rather than llLeftView, as the other area buttons are
		// inside their own groups; the button ID has to stay within that group in the layout.
		viewItems.btWasteToner = (Button) viewItems.llWasteToner.findViewById(R.id.bt_ma_waste_step);
		viewItems.tvWasteTonerMsg = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_waste_msg);
		kind = "used_toner";
		setButtonClickListener(viewItems.btWasteToner, kind);

		viewItems.llStapleEnd = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_staple);
		viewItems.btStapleEnd = (Button) viewItems.llStapleEnd.findViewById(R.id.bt_ma_staple_step);
		viewItems.tvStapleNormal = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_staple_normal);
		viewItems.tvStapleCenter = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_staple_center);
		viewItems.tvStapleFront = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_staple_center_front);
		viewItems.tvStapleBack = (TextView) viewItems.llLeftView.findViewById(R.id.tv_ma_staple_center_back);
		kind = "staple_supply";
		setButtonClickListener(viewItems.btStapleEnd, kind);

		// No fixed children are bound for the tray groups: displayOutputTrayArea and
		// displayInputTrayArea clear and rebuild their contents on each refresh.
		viewItems.llOutputTray = (LinearLayout) viewItems.llLeftView.findViewById(R.id.ll_ma_left_output);
		viewItems.llInputTray = (LinearLayout) viewItems.llRightView.findViewById(R.id.ll_ma_right_input);

		viewItems.llDocumentJam = (LinearLayout) viewItems.llRightView.findViewById(R.id.ll_ma_right_doc);
		viewItems.btDocumentJam = (Button) viewItems.llDocumentJam.findViewById(R.id.bt_ma_doc);
		kind = "doc_clear";
		setButtonClickListener(viewItems.btDocumentJam, kind);

		viewItems.llPaperJam = (LinearLayout) viewItems.llRightView.findViewById(R.id.ll_ma_right_paper);
		viewItems.btPaperJam = (Button) viewItems.llPaperJam.findViewById(R.id.bt_ma_paper);
		kind = "paper_waste";
		setButtonClickListener(viewItems.btPaperJam, kind);

		viewItems.llCoverOpen = (LinearLayout) viewItems.llRightView.findViewById(R.id.ll_ma_right_cover);
		viewItems.btCoverOpen = (Button) viewItems.llCoverOpen.findViewById(R.id.bt_ma_cover);
		kind = "door_open";
		setButtonClickListener(viewItems.btCoverOpen, kind);

		viewItems.llPunchWaste = (LinearLayout) viewItems.llRightView.findViewById(R.id.ll_ma_right_punchwaste);
		viewItems.btPunchWaste = (Button) viewItems.llPunchWaste.findViewById(R.id.bt_ma_punchwaste);
		kind = "punch_waste";
		setButtonClickListener(viewItems.btPunchWaste, kind);

		// The part separator and the llPmParts rows come straight from the frame; displayPmParts
		// makes all of them visible as soon as any one part is shown.
		viewItems.ivPmPartsLine = (ImageView) maintenanceFrame.findViewById(R.id.iv_ma_pmparts_line);
		viewItems.llPmParts = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_pmparts);

		viewItems.llDramUnit = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_pmparts_drum);
		viewItems.tvDramUnitTitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_drum_title);
		viewItems.ivDramUnitBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_drum_bar);
		viewItems.tvDramUnitPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_drum_percent);

		viewItems.llMaintenanceKit = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_maintenance_kit);
		viewItems.tvMaintenanceKitTitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_maintenance_kit_title);
		viewItems.ivMaintenanceKitBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_maintenance_kit_bar);
		viewItems.tvMaintenanceKitPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_maintenance_kit_percent);

		viewItems.llPmParts2 = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_pmparts2);

		viewItems.llPcdu = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_pcdu);
		viewItems.llPcduColor = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_pcdu_color);
		viewItems.tvPcduTitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_pcdu_title);
		viewItems.ivPcduBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_pcdu_bar);
		viewItems.tvPcduPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_pcdu_percent);
		viewItems.ivPcduColorBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_pcdu_color_bar);
		viewItems.tvPcduColorPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_pcdu_color_percent);
		viewItems.btPcdu = (Button) viewItems.llPmPartsAll.findViewById(R.id.bt_ma_pcdu);
		// Looks up what to play by part id 13. When pmPartsList has any entry, only its name for
		// id 13 is pushed, and nothing happens if 13 is absent; when the map is empty, each PCDU
		// name present in the animation list is pushed, one call per match, so a list holding both
		// the k and c names makes two calls.
		viewItems.btPcdu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "btPcdu onClick");
				// Locked because DispSystemInfoTask adds entries from the subTimer thread while
				// click handlers run on the UI thread.
				synchronized (pmPartsList) {
					if (pmPartsList.size() > 0) {
						if (pmPartsList.containsKey(13)) {
							MovieStateManager.getInstance(context).pushedMovieDisplayButton(pmPartsList.get(13));
						}
					} else {
						List<String> animationList = MovieInfoLoader.getInstance().getAnimationPartsList();
						for (String errorType : animationList) {
							if (errorType.equals("pcdu_pm_end_k")
									|| errorType.equals("pcdu_pm_end_y")
									|| errorType.equals("pcdu_pm_end_m")
									|| errorType.equals("pcdu_pm_end_c")) {
								MovieStateManager.getInstance(context).pushedMovieDisplayButton(errorType);
							}
						}
					}
				}
			}
		});

		viewItems.llIntermediateTransferUnit = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_intermediate_transfer_unit);
		viewItems.tvIntermediateTransferUnitTitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_intermediate_transfer_unit_title);
		viewItems.ivIntermediateTransferUnitBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_intermediate_transfer_unit_bar);
		viewItems.tvIntermediateTransferUnitPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_intermediate_transfer_unit_percent);
		viewItems.btIntermediateTransferUnit = (Button) viewItems.llPmPartsAll.findViewById(R.id.bt_ma_intermediate_transfer_unit);
		// Same rule as the PCDU button with id 8: the map entry when the map is non-empty,
		// otherwise the single intermediate transfer unit name if the animation list holds it.
		viewItems.btIntermediateTransferUnit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "btIntermediateTransferUnit onClick");
				synchronized (pmPartsList) {
					if (pmPartsList.size() > 0) {
						if (pmPartsList.containsKey(8)) {
							MovieStateManager.getInstance(context).pushedMovieDisplayButton(
									pmPartsList.get(8));
						}
					} else {
						List<String> animationList = MovieInfoLoader.getInstance().getAnimationPartsList();
						for (String errorType : animationList) {
							if (errorType.equals("intermediate_transfer_unit_pm_end")) {
								MovieStateManager.getInstance(context).pushedMovieDisplayButton(
										"intermediate_transfer_unit_pm_end");
							}
						}
					}
				}
			}
		});

		viewItems.llPmParts3 = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_pmparts3);

		viewItems.llFusingUnit = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_fusing_unit);
		viewItems.tvFusingUnitTitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_fusing_unit_title);
		viewItems.ivFusingUnitBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_fusing_unit_bar);
		viewItems.tvFusingUnitPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_fusing_unit_percent);
		viewItems.btFusingUnit = (Button) viewItems.llPmPartsAll.findViewById(R.id.bt_ma_fusing_unit);
		// Same lookup with id 10, and the fusing unit name as the fallback for an empty map.
		viewItems.btFusingUnit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "btFusingUnit onClick");
				synchronized (pmPartsList) {
					if (pmPartsList.size() > 0) {
						if (pmPartsList.containsKey(10)) {
							MovieStateManager.getInstance(context).pushedMovieDisplayButton(
									pmPartsList.get(10));
						}
					} else {
						List<String> animationList = MovieInfoLoader.getInstance().getAnimationPartsList();
						for (String errorType : animationList) {
							if (errorType.equals("fusing_unit_pm_end")) {
								MovieStateManager.getInstance(context).pushedMovieDisplayButton(
										"fusing_unit_pm_end");
							}
						}
					}
				}
			}
		});

		viewItems.llTransferUnit = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_transfer_unit);
		viewItems.tvTransferUnitTitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_transfer_unit_title);
		viewItems.ivTransferUnitBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_transfer_unit_bar);
		viewItems.tvTransferUnitPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_transfer_unit_percent);
		viewItems.btTransferUnit = (Button) viewItems.llPmPartsAll.findViewById(R.id.bt_ma_transfer_unit);
		// Uses id 7 only and has no name fallback, so a click does nothing unless the map holds id
		// 7.
		viewItems.btTransferUnit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "btTransferUnit onClick");
				synchronized (pmPartsList) {
					if (pmPartsList.size() > 0) {
						if (pmPartsList.containsKey(7)) {
							MovieStateManager.getInstance(context).pushedMovieDisplayButton(
									pmPartsList.get(7));
						}
					}
				}
			}
		});

		viewItems.llPmParts4 = (LinearLayout) maintenanceFrame.findViewById(R.id.ll_ma_pmparts4);

		viewItems.llMaintenanceKitA = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_maintenance_kit_a);
		viewItems.tvMaintenanceKitATitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_maintenance_kit_a_title);
		viewItems.ivMaintenanceKitABar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_maintenance_kit_a_bar);
		viewItems.tvMaintenanceKitAPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_maintenance_kit_a_percent);
		viewItems.btMaintenanceKitA = (Button) viewItems.llPmPartsAll.findViewById(R.id.bt_ma_maintenance_kit_a);
		// Id 18 only, with no fallback when the map is empty.
		viewItems.btMaintenanceKitA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "btMaintenanceKitA onClick");
				synchronized (pmPartsList) {
					if (pmPartsList.size() > 0) {
						if (pmPartsList.containsKey(18)) {
							MovieStateManager.getInstance(context).pushedMovieDisplayButton(
									pmPartsList.get(18));
						}
					}
				}
			}
		});

		viewItems.llMaintenanceKitB = (LinearLayout) viewItems.llPmPartsAll.findViewById(R.id.ll_ma_maintenance_kit_b);
		viewItems.tvMaintenanceKitBTitle = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_maintenance_kit_b_title);
		viewItems.ivMaintenanceKitBBar = (ImageView) viewItems.llPmPartsAll.findViewById(R.id.iv_ma_maintenance_kit_b_bar);
		viewItems.tvMaintenanceKitBPercent = (TextView) viewItems.llPmPartsAll.findViewById(R.id.tv_ma_maintenance_kit_b_percent);
		viewItems.btMaintenanceKitB = (Button) viewItems.llPmPartsAll.findViewById(R.id.bt_ma_maintenance_kit_b);
		// Id 19 only, with no fallback when the map is empty.
		viewItems.btMaintenanceKitB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "btMaintenanceKitB onClick");
				synchronized (pmPartsList) {
					if (pmPartsList.size() > 0) {
						if (pmPartsList.containsKey(19)) {
							MovieStateManager.getInstance(context).pushedMovieDisplayButton(
									pmPartsList.get(19));
						}
					}
				}
			}
		});

		// Registered so that strings converted later trigger a full redraw through
		// mIStringIdConvertListener; remove() unregisters the same object.
		StringIdConverter.getInstance().addListener(mIStringIdConvertListener);

		GetDataTask getDataTask = new GetDataTask();
		// Cancelling first keeps a second display() call from leaving two GetDataTask loops
		// running against the same views.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The first run is immediate, then one every 2000 ms. With scheduleAtFixedRate, runs
		// delayed by a slow CatsClient call are followed by back-to-back catch-up runs rather than
		// being skipped.
		timer.scheduleAtFixedRate(getDataTask, 0, 2000);

		// Receive movie info notifications
		MovieInfoLoader.getInstance().addListener(mCallbackHandler);
	}

	/**
	 * Shows one row per toner colour. The title and button text come from app resources when the
	 * title ID is 0, otherwise from converted string IDs; a null result hides the whole area.
	 * After the null and empty checks, each element with id 1 and a non-zero msg_lang_id picks a
	 * row by its colour, 1 for black up to 5 for red.
	 */
	private void displayTonerArea(boolean isTonerAreaUpdated, DispSystemInfo dispSystemInfo, SupplyStates supplyStates) {

		// Verify update display flag
		if ((true == windowInstance.getIsDisplayed()) && (true == isTonerAreaUpdated)) {
			String strTitle = null;
			String strButton = null;

			// A title ID of 0 selects the app's own strings instead of converting IDs.
			if ((dispSystemInfo != null) && (dispSystemInfo.remain_disp_info_tonner != null)
					&& (dispSystemInfo.remain_disp_info_tonner.title == 0)) {

				strTitle = context.getString(R.string.tv_maintenance_toner_title);
				strButton = context.getString(R.string.bt_maintenance_toner);
			} else {
				if ((dispSystemInfo != null) && (dispSystemInfo.remain_disp_info_tonner != null)) {
					// Decide the title name and button name from cats and string
					// ID
					strTitle = StringIdConverter.getInstance().convertId2String(context,
							dispSystemInfo.remain_disp_info_tonner.title);
					strButton = StringIdConverter.getInstance().convertId2String(context,
							dispSystemInfo.remain_disp_info_tonner.button_name_lang_id);
				}
				Log.d(TAG, "TonerArea : strTitle = " + strTitle);
				Log.d(TAG, "TonerArea : strButton = " + strButton);
			}

			// Reached with null strings when dispSystemInfo or its toner block is null or a
			// conversion failed; the else branch at the end hides the area in each such case.
			if ((strTitle != null) && (strButton != null)) {
				// CATS NULL check
				if ((dispSystemInfo == null) || (dispSystemInfo.remain_disp_info_tonner == null)
						|| (dispSystemInfo.remain_disp_info_tonner.detail == null)
						|| (dispSystemInfo.remain_disp_info_tonner.detail.array == null)
						|| (dispSystemInfo.recovery_disp_info == null)
						|| (supplyStates == null)
						|| (supplyStates.detail == null)
						|| (supplyStates.detail.array == null)) {
					goneTonerArea();
					return;
				}

				List<DispSystemInfo.RemainDispInfoTonerArray> array = dispSystemInfo.remain_disp_info_tonner.detail.array;

				// In case CATS Array is zero size, gone toner area
				if (array.size() == 0) {
					goneTonerArea();
					return;
				}

				// Verify CATS Array contains null to check
				boolean isAcquired = true;
				// Any null element hides the area and skips the whole colour loop through
				// isAcquired.
				for (int j = 0; j < array.size(); j++) {
					if (array.get(j) == null) {
						isAcquired = false;
						goneTonerArea();
						break;
					}
				}

				if (isAcquired) {
					boolean isGoneTonerArea = false;
					Log.d(TAG, "dispSystemInfo.recovery_disp_info.toner: " + dispSystemInfo.recovery_disp_info.toner);
					for (int j = 0; j < array.size(); j++) {
						DispSystemInfo.RemainDispInfoTonerArray element = array.get(j);

						// Only id 1 elements are drawn; other ids fall to default and are ignored.
						switch (element.id) {
						default:
							break;

						case 1:
							// An element without a message ID is skipped without hiding anything,
							// unlike one whose ID fails to convert.
							if (element.msg_lang_id == 0) {
								break;
							}

							String msg = StringIdConverter.getInstance().convertId2String(context, element.msg_lang_id);
							switch (element.color) {
							case 1:
								if (null == msg) {
									isGoneTonerArea = true;
								} else {
									// Shows the title and button on the first colour drawn in this
									// pass; later colours only refresh the button.
									displayTonerTitle(strTitle, strButton);

									// Display toner Area
									viewItems.llTonerBlack.setVisibility(View.VISIBLE);

									// Display Icon Image
									if (array.get(0).remain_max < 0) {
										viewItems.ivTonerBlackIcon.setVisibility(View.GONE);
										viewItems.ivTonerBlackPercentLayout.setVisibility(View.GONE);
									} else {
										displayIcon(viewItems.llTonerBlack, viewItems.ivTonerBlackIcon,
												element.icon_type, element.icon_stat);
										displayTonerImage(viewItems.ivTonerBlackPercent,
												array.get(0).remain, array.get(0).remain_max,
												supplyStates.detail.array.get(0).toner_bottle_off);

									}

									// Display Text
									viewItems.tvTonerBlackPercent.setText(msg);
								}
								break;

							case 2:
								if (null == msg) {
									isGoneTonerArea = true;
								} else {
									displayTonerTitle(strTitle, strButton);

									// Display toner Area
									viewItems.llTonerCyan.setVisibility(View.VISIBLE);

									// Display Icon Image
									if (array.get(1).remain_max < 0) {
										viewItems.ivTonerCyanIcon.setVisibility(View.GONE);
										viewItems.ivTonerCyanPercentLayout.setVisibility(View.GONE);
									} else {
										displayIcon(viewItems.llTonerCyan, viewItems.ivTonerCyanIcon,
												element.icon_type, element.icon_stat);
										displayTonerImage(viewItems.ivTonerCyanPercent,
												array.get(1).remain, array.get(1).remain_max,
												supplyStates.detail.array.get(1).toner_bottle_off);
									}

									// Display Text
									viewItems.tvTonerCyanPercent.setText(msg);
								}
								break;

							case 3:
								if (null == msg) {
									isGoneTonerArea = true;
								} else {
									displayTonerTitle(strTitle, strButton);

									// Display toner Area
									viewItems.llTonerMagenta.setVisibility(View.VISIBLE);

									// Display Icon Image
									if (array.get(2).remain_max < 0) {
										viewItems.ivTonerMagentaIcon.setVisibility(View.GONE);
										viewItems.ivTonerMagentaPercentLayout.setVisibility(View.GONE);
									} else {
										displayIcon(viewItems.llTonerMagenta, viewItems.ivTonerMagentaIcon,
												element.icon_type,
												element.icon_stat);
										displayTonerImage(viewItems.ivTonerMagentaPercent,
												array.get(2).remain, array.get(2).remain_max,
												supplyStates.detail.array.get(2).toner_bottle_off);
									}

									// Display Text
									viewItems.tvTonerMagentaPercent.setText(msg);
								}
							break;

							case 4:
								if (null == msg) {
									isGoneTonerArea = true;
								} else {
									displayTonerTitle(strTitle, strButton);

									// Display toner Area
									viewItems.llTonerYellow.setVisibility(View.VISIBLE);

									// Display Icon Image
									if (array.get(3).remain_max < 0) {
										viewItems.ivTonerYellowIcon.setVisibility(View.GONE);
										viewItems.ivTonerYellowPercentLayout.setVisibility(View.GONE);
									} else {
										displayIcon(viewItems.llTonerYellow, viewItems.ivTonerYellowIcon,
												element.icon_type, element.icon_stat);
										displayTonerImage(viewItems.ivTonerYellowPercent,
												array.get(3).remain, array.get(3).remain_max,
												supplyStates.detail.array.get(3).toner_bottle_off);
									}

									// Display Text
									viewItems.tvTonerYellowPercent.setText(msg);
								}
							break;

							case 5:
								if (null == msg) {
									isGoneTonerArea = true;
								} else {
									displayTonerTitle(strTitle, strButton);

									// Display toner Area
									viewItems.llTonerRed.setVisibility(View.VISIBLE);

									// Display Icon Image
									viewItems.ivTonerRedIcon.setVisibility(View.GONE);
									viewItems.ivTonerRedPercentLayout.setVisibility(View.GONE);

									// Display Text
									viewItems.tvTonerRedPercent.setText(msg);
								}
							break;
							}
							break;
						}
					}
					// Hiding after the loop means one failed conversion also clears the rows drawn
					// earlier in the same pass.
					if (isGoneTonerArea) {
						goneTonerArea();
					}
				}

			} else {
				goneTonerArea();
			}
		}
	}

	/**
	 * Sets the title text and button state for the toner area. isShown() is true only when llToner
	 * and all its ancestors are visible, so the first colour in a pass that finds the area hidden
	 * also makes it visible and clears isAreaGone; later colours only refresh the button.
	 */
	private void displayTonerTitle(String title, String button) {
		viewItems.tvToner.setText(title);
		viewItems.tvToner.setVisibility(View.VISIBLE);
		if (viewItems.llToner.isShown()) {
			// When second or subsequent color display
			setTonerButtonVisibility(button);
		} else {
			// When first color display
			viewItems.llToner.setVisibility(View.VISIBLE);
			setTonerButtonVisibility(button);
			isAreaGone = false;
		}
	}

	/**
	 * Reads the recovery flag from catsItems, which holds the same object displayTonerArea was
	 * given on both the polled and string-listener paths. A value of 1 shows the button with its
	 * text, 0 makes it INVISIBLE so it keeps its space, and any other value leaves the button as
	 * the last refresh set it.
	 */
	private void setTonerButtonVisibility(String button) {
		if (catsItems.dispSystemInfo.recovery_disp_info.toner == 1) {
			// Display button if button can be displayed and button string can be
			// acquired
			viewItems.btToner.setText(button);
			viewItems.btToner.setVisibility(View.VISIBLE);
		} else if (catsItems.dispSystemInfo.recovery_disp_info.toner == 0) {
			// Do not display button if button cannot be displayed
			viewItems.btToner.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the container and all five colour rows so the next successful pass starts from hidden
	 * rows; the title and button are not touched and disappear with the container.
	 */
	private void goneTonerArea() {
		viewItems.llToner.setVisibility(View.GONE);
		viewItems.llTonerBlack.setVisibility(View.GONE);
		viewItems.llTonerCyan.setVisibility(View.GONE);
		viewItems.llTonerMagenta.setVisibility(View.GONE);
		viewItems.llTonerYellow.setVisibility(View.GONE);
		viewItems.llTonerRed.setVisibility(View.GONE);
	}

	/**
	 * Shows the waste toner title, optional message and button. The area is hidden when the block
	 * is absent, disp is 0 or the title ID does not convert; otherwise the message shows only when
	 * its ID is non-zero and converts to a non-empty string, and the button only when
	 * recovery_disp_info.wst_toner is 1.
	 */
	private void displayWasteTonerArea(boolean isWasteTonerAreaUpdated, DispSystemInfo dispSystemInfo) {

		// Verify update display flag
		if ((true == windowInstance.getIsDisplayed()) && (true == isWasteTonerAreaUpdated)) {
			if ((dispSystemInfo == null) || (dispSystemInfo.wasttoner_disp_info == null)) {
				goneWasteTonerArea();
				return;
			}

			// Verify waste-toner display flag
			if (dispSystemInfo.wasttoner_disp_info.disp == 0) {
				goneWasteTonerArea();
				return;
			}

			// Check title string ID and do not display when it cannot be converted.
			String strTitle = StringIdConverter.getInstance().convertId2String(context,
					dispSystemInfo.wasttoner_disp_info.lang_id);
			Log.d(TAG, "WasteToner : strTitle = " + strTitle);

			// In case title string ID cannot be converted, gone area
			if (strTitle == null) {
				goneWasteTonerArea();
				return;
			}

			// Display the title of Waste Toner area
			viewItems.llWasteToner.setVisibility(View.VISIBLE);
			viewItems.tvWasteTonerTitle.setText(strTitle);
			isAreaGone = false;

			// Display the message if a message string ID is set
			if (dispSystemInfo.wasttoner_disp_info.message != 0) {
				String msg = StringIdConverter.getInstance().convertId2String(context,
						dispSystemInfo.wasttoner_disp_info.message);
				Log.d(TAG, "msg =   " + msg);
				if ((msg != null) && (!msg.isEmpty())) {
					viewItems.tvWasteTonerMsg.setVisibility(View.VISIBLE);
					viewItems.tvWasteTonerMsg.setText(msg);
				}
			}

			// Display the button of Waste Toner area
			if (dispSystemInfo.recovery_disp_info != null) {
				Log.d(TAG, "dispSystemInfo.recovery_disp_info.wst_toner = "
						+ dispSystemInfo.recovery_disp_info.wst_toner);
				// Any value other than 1, and an absent recovery block, hide the button with GONE,
				// whereas the toner button uses INVISIBLE.
				if (dispSystemInfo.recovery_disp_info.wst_toner == 1) {
					// Enable Waste Toner button
					viewItems.btWasteToner.setVisibility(View.VISIBLE);
				} else {
					viewItems.btWasteToner.setVisibility(View.GONE);
				}
			} else {
				Log.d(TAG, "dispSystemInfo.recovery_disp_info Null");
				viewItems.btWasteToner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides the message as well as the container, so a later pass that shows the area again starts
	 * without the old message.
	 */
	private void goneWasteTonerArea() {
		viewItems.llWasteToner.setVisibility(View.GONE);
		viewItems.tvWasteTonerMsg.setVisibility(View.GONE);
	}

	/**
	 * Has no update flag, so it runs on every refresh. It reads the first supply entry from
	 * catsItems; the parameter only decides the null case. A non-zero stat hides that unit's text,
	 * and the area hides only when all four are non-zero: unit1 at 0 with the other three at 10
	 * shows the area with only the normal row.
	 */
	private void displayStapleEndArea(
			SupplyStates supplyStates) {
		// Verify update display flag
		if (true == windowInstance.getIsDisplayed()) {
			// Display the staple end area according to the staple states obtained from CATS
			if (supplyStates == null) {
				viewItems.llStapleEnd.setVisibility(View.GONE);
				viewItems.tvStapleNormal.setVisibility(View.GONE);
				viewItems.tvStapleCenter.setVisibility(View.GONE);
				viewItems.tvStapleFront.setVisibility(View.GONE);
				viewItems.tvStapleBack.setVisibility(View.GONE);
				return;
			}

			boolean isUnit1Gone = (catsItems.supplyStates.detail.array.get(0)
					.staple_stat_unit1 != 0);
			boolean isUnit2Gone = (catsItems.supplyStates.detail.array.get(0)
					.staple_stat_unit2 != 0);
			boolean isUpperGone = (catsItems.supplyStates.detail.array.get(0)
					.staple_stat_sdl_upper != 0);
			boolean isLowerGone = (catsItems.supplyStates.detail.array.get(0)
					.staple_stat_sdl_lower != 0);

			boolean isItemGone = (isUnit1Gone && isUnit2Gone && isUpperGone && isLowerGone);

			if (isItemGone) {
				viewItems.llStapleEnd.setVisibility(View.GONE);
				viewItems.tvStapleNormal.setVisibility(View.GONE);
				viewItems.tvStapleCenter.setVisibility(View.GONE);
				viewItems.tvStapleFront.setVisibility(View.GONE);
				viewItems.tvStapleBack.setVisibility(View.GONE);
			} else {
				viewItems.llStapleEnd.setVisibility(View.VISIBLE);
				if (isUnit1Gone) {
					viewItems.tvStapleNormal.setVisibility(View.GONE);
				} else {
					viewItems.tvStapleNormal.setVisibility(View.VISIBLE);
				}
				if (isUnit2Gone) {
					viewItems.tvStapleCenter.setVisibility(View.GONE);
				} else {
					viewItems.tvStapleCenter.setVisibility(View.VISIBLE);
				}
				// The upper stat drives the back text and the lower stat the front text.
				if (isUpperGone) {
					viewItems.tvStapleBack.setVisibility(View.GONE);
				} else {
					viewItems.tvStapleBack.setVisibility(View.VISIBLE);
				}
				if (isLowerGone) {
					viewItems.tvStapleFront.setVisibility(View.GONE);
				} else {
					viewItems.tvStapleFront.setVisibility(View.VISIBLE);
				}

				isAreaGone = false;
			}
		}
	}

	/**
	 * Rebuilds the output tray list: a title row plus one text row per tray name that converts to
	 * a non-empty string. The area is hidden when the block is absent or empty, the title does not
	 * convert, or every name converts to null. A name converting to an empty string still counts
	 * as received but draws no row, so names ["", null] keep the area visible with only its title.
	 */
	private void displayOutputTrayArea(boolean isOutputTrayAreaUpdated, DispSystemInfo dispSystemInfo) {
		Log.d(TAG, "displayOutputTrayArea Called");

		// Verify update display flag
		if ((true == windowInstance.getIsDisplayed()) && (true == isOutputTrayAreaUpdated)) {

			// CATS NULL check
			if ((dispSystemInfo == null) || (dispSystemInfo.exttrays_disp_info == null)
					|| (dispSystemInfo.exttrays_disp_info.detail == null)
					|| (dispSystemInfo.exttrays_disp_info.detail.array == null)) {
				viewItems.llOutputTray.setVisibility(View.GONE);
				return;
			}

			// In case CATS Array is zero size, gone output tray area
			if (dispSystemInfo.exttrays_disp_info.detail.array.size() == 0) {
				viewItems.llOutputTray.setVisibility(View.GONE);
				return;
			}

			// Get string for Output Tray title from string id conversion
			// exttrays_disp_info.title
			String strTitle = StringIdConverter.getInstance().convertId2String(context,
					dispSystemInfo.exttrays_disp_info.title);
			Log.d(TAG, "OutputTray: strTitle = " + strTitle);

			// Get string for Output Tray detail name from string id conversion
			// exttrays_disp_info.detail.array.tray_name
			boolean isNothingReceived = true;
			// Kept index-aligned with the CATS array, nulls included, so the drawing loop can test
			// each entry again.
			List<String> msg = new ArrayList<String>();
			for (int i = 0; i < dispSystemInfo.exttrays_disp_info.detail.array.size(); i++) {
				msg.add(StringIdConverter.getInstance().convertId2String(context,
						dispSystemInfo.exttrays_disp_info.detail.array.get(i).tray_name));
				if (msg.get(i) != null) {
					isNothingReceived = false;
				}
			}

			// Hide Output Tray area if the title or all details are missing
			if (strTitle == null) {
				viewItems.llOutputTray.setVisibility(View.GONE);
			} else if (isNothingReceived) {
				viewItems.llOutputTray.setVisibility(View.GONE);
			} else {
				// Set visibility of Output Tray area
				viewItems.llOutputTray.setVisibility(View.VISIBLE);
				isAreaGone = false;

				// Rebuild the area contents
				viewItems.llOutputTray.removeAllViews();

				// Display title
				displayOutputTrayTitle(strTitle);

				// Display detail
				// From llOutputTray index 1 to number of detail
				int count = 1;
				// Rows are inserted at 1, 2 and so on, after the title that displayOutputTrayTitle
				// put at index 0; count only advances for drawn rows, so skipped names leave no
				// gap.
				for (int i = 0; i < msg.size(); i++) {
					if ((msg.get(i) != null) && (!msg.get(i).isEmpty())) {
						// Display text
						viewItems.tvOutputTrayAdded = new TextView(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// Sizes are raw pixels: the 22 px left indent equals the title's 18 px
						// icon plus its 4 px gap, so row text lines up under the title text.
						params.setMargins(22, 2, 0, 0);
						viewItems.tvOutputTrayAdded.setLayoutParams(params);
						viewItems.tvOutputTrayAdded.setGravity(Gravity.CENTER_VERTICAL);
						viewItems.tvOutputTrayAdded.setText(msg.get(i));
						viewItems.tvOutputTrayAdded.setTextColor(Color.BLACK);
						viewItems.tvOutputTrayAdded.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
						viewItems.llOutputTray.addView(viewItems.tvOutputTrayAdded, count++);
					}
				}
			}

		}

	}

	/**
	 * Builds the icon-and-text title row and appends it; since displayOutputTrayArea calls it
	 * right after removeAllViews, it lands at index 0, which the row insert indices rely on.
	 */
	private void displayOutputTrayTitle(String strTitle) {

		// Display title
		LinearLayout llOutputTrayTitle = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llOutputTrayTitle.setLayoutParams(params);
		llOutputTrayTitle.setGravity(Gravity.CENTER_VERTICAL);
		llOutputTrayTitle.setOrientation(LinearLayout.HORIZONTAL);

		// Display fold image source
		ImageView ivTitle = new ImageView(context);
		ivTitle.setImageResource(R.drawable.sim_status_mente_icon_2);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(18, 18);
		ivParams.setMargins(0, 0, 4, 0);
		ivTitle.setLayoutParams(ivParams);
		llOutputTrayTitle.addView(ivTitle);

		// Display Text
		TextView tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setText(strTitle);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		llOutputTrayTitle.addView(tvTitle);

		// Display Title to llOutputTray index 0
		viewItems.llOutputTray.addView(llOutputTrayTitle);

	}

	/**
	 * Rebuilds the input tray table. The area is hidden when the block is absent or empty, before
	 * machineCategory is known, when the title from dispSystemInfo.type does not convert, or when
	 * no tray has enough text. Rows come from parallel lists filled in one pass and are then laid
	 * out by the five displayInputTray* helpers.
	 */
	private void displayInputTrayArea(boolean isInputTrayAreaUpdated, DispSystemInfo dispSystemInfo) {
		// Verify update display flag
		if ((true == windowInstance.getIsDisplayed()) && (true == isInputTrayAreaUpdated)) {

			// CATS NULL check
			if ((dispSystemInfo == null) || (dispSystemInfo.plt_fd_trays_disp_info == null)
					|| (dispSystemInfo.plt_fd_trays_disp_info.detail == null)
					|| (dispSystemInfo.plt_fd_trays_disp_info.detail.array == null)) {
				viewItems.llInputTray.setVisibility(View.GONE);
				return;
			}

			// In case CATS Array is zero size, gone input tray area
			if (dispSystemInfo.plt_fd_trays_disp_info.detail.array.size() == 0) {
				viewItems.llInputTray.setVisibility(View.GONE);
				return;
			}

			if (machineCategory == -1) {
				// Hide input tray area while the machine layout type is not obtained
				viewItems.llInputTray.setVisibility(View.GONE);
				return;
			}

			// Get string for Input Tray title from string id conversion
			List<DispSystemInfo.PltFdTraysDispInfoArray> array = dispSystemInfo.plt_fd_trays_disp_info.detail.array;
			String strTitle = StringIdConverter.getInstance().convertId2String(context, dispSystemInfo.type);
			Log.d(TAG, "InputTray: strTitle = " + strTitle);
			if ((strTitle == null) || strTitle.isEmpty()) {
				viewItems.llInputTray.setVisibility(View.GONE);
				return;
			}

			boolean isNothingReceived = true;
			ArrayList<Integer> trayTypeList = new ArrayList<Integer>();
			ArrayList<String> trayNameList = new ArrayList<String>();
			ArrayList<String> trayNameSubList = new ArrayList<String>();
			ArrayList<String> paperTypeList = new ArrayList<String>();
			ArrayList<String> paperSizeList = new ArrayList<String>();
			int numTray = 0;
			// Reading stops at the first tray whose name ID is 0; trays after it are neither
			// counted in numTray nor drawn. The five lists stay index-aligned for indices 0 to
			// numTray - 1.
			for (int i = 0; i < array.size(); i++) {
				if (array.get(i).tray_name == 0) {
					break;
				} else {
					numTray++;
				}
				// Conversions may return null; nulls are stored as they are so the indices stay
				// aligned and the drawing loop and helpers can skip them.
				String tmpName = StringIdConverter.getInstance().convertId2String(context, array.get(i).tray_name);
				trayNameList.add(tmpName);
				String tmpSubName = StringIdConverter.getInstance().convertId2String(context,
						array.get(i).tray_name_sub);
				trayNameSubList.add(tmpSubName);
				int tmpType = array.get(i).icon_type;
				trayTypeList.add(tmpType);
				String tmpPaperType;
				// A non-zero custom_id uses custom_name as given, without ID conversion.
				if (array.get(i).custom_id != 0) {
					tmpPaperType = array.get(i).custom_name;
				} else {
					tmpPaperType = StringIdConverter.getInstance().convertId2String(context, array.get(i).paper_type);
				}

				paperTypeList.add(tmpPaperType);
				String tmpPaperSize = "";
				// Icon type 2 (bypass tray) has no paper size
				if (tmpType != 2) {
					tmpPaperSize = StringIdConverter.getInstance().convertId2String(context, array.get(i).paper_size);
				}
				paperSizeList.add(tmpPaperSize);

				// A tray counts as received when it has a non-empty name and, unless it is a
				// bypass tray (icon type 2), a non-empty paper size. One tray with a name but an
				// unconvertible size plus one named bypass tray still shows the area, through the
				// bypass tray.
				if (((tmpType != 2)
						&& (tmpName != null) && (!tmpName.isEmpty())
						&& (tmpPaperSize != null) && (!tmpPaperSize.isEmpty()))
						|| ((tmpType == 2)
								&& (tmpName != null) && (!tmpName.isEmpty()))
						) {
					isNothingReceived = false;
				}

				if (array.get(i).icon_type == 3) {
				}
			}

			// Hide Input Tray area if no tray detail was received
			if (isNothingReceived) {
				viewItems.llInputTray.setVisibility(View.GONE);
			} else {
				// Set visibility of Input Tray area
				viewItems.llInputTray.setVisibility(View.VISIBLE);
				isAreaGone = false;

				// Rebuild the area contents
				viewItems.llInputTray.removeAllViews();
				displayInputTrayTitle(strTitle);

				// Row index after the title at 0; the first drawn row gets a 24 px top margin and
				// later rows none. Rows are drawn for any non-empty name even without a size; the
				// received rule only decides whether the area appears at all.
				int count = 1;
				for (int i = 0; i < numTray; i++) {
					Log.d(TAG, "trayNameList: " + trayNameList.get(i)
							+ ", trayNameSubList: " + trayNameSubList.get(i)
							+ ", paperTypeList: " + paperTypeList.get(i)
							+ ", paperSizeList: " + paperSizeList.get(i));
					// For each paper tray with a name
					if ((trayNameList.get(i) != null) && (!trayNameList.get(i).isEmpty())) {
						// Set linearlayout
						viewItems.llInputTrayAdded = new LinearLayout(context);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						if (count == 1) {
							params.setMargins(0, 24, 0, 0);
						} else {
							params.setMargins(0, 0, 0, 0);
						}
						viewItems.llInputTrayAdded.setLayoutParams(params);
						viewItems.llInputTrayAdded.setGravity(Gravity.CENTER_VERTICAL);
						// Each helper call that follows appends to this row, so their order fixes
						// the column order: name, remain icon, size, orientation, type.
						viewItems.llInputTrayAdded.setOrientation(LinearLayout.HORIZONTAL);
						// Output results
						viewItems.llInputTray.addView(viewItems.llInputTrayAdded, count++);
						// Display Text
						displayInputTrayName(trayNameList.get(i), trayNameSubList.get(i));
						// Display Paper Remain Icon
						displayInputTrayRemain(array.get(i));
						// Display Paper Size
						displayInputTrayPaperSize(paperSizeList.get(i));
						// Display Paper Orientation
						displayInputTrayPaperOrientation(array.get(i));
						// Display Paper Type
						displayInputTrayPaperType(paperTypeList.get(i));
					}
				}
			}
		}
	}

	/**
	 * Title row for the input tray table, with the same icon as the output tray title but a 390 px
	 * text cell; appended right after removeAllViews so it sits at index 0.
	 */
	private void displayInputTrayTitle(String strTitle) {

		// Display title
		LinearLayout llInputTrayTitle = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llInputTrayTitle.setLayoutParams(params);
		llInputTrayTitle.setGravity(Gravity.CENTER_VERTICAL);
		llInputTrayTitle.setOrientation(LinearLayout.HORIZONTAL);

		// Display fold image source
		ImageView ivTitle = new ImageView(context);
		ivTitle.setImageResource(R.drawable.sim_status_mente_icon_2);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(18, 18);
		ivTitle.setLayoutParams(ivParams);
		llInputTrayTitle.addView(ivTitle);

		// Display Text
		TextView tvTitle = new TextView(context);
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(390,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvParams.setMargins(4, 0, 0, 0);
		tvTitle.setLayoutParams(tvParams);
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);
		tvTitle.setText(strTitle);
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
		llInputTrayTitle.addView(tvTitle);

		// Display Title to llInputTray index 0
		viewItems.llInputTray.addView(llInputTrayTitle);

	}

	/**
	 * Adds the tray name cell, 147 px with a -1 px left margin for layout type 1 and 149 px
	 * otherwise; a non-empty sub name goes on a second line. A null name adds no cell.
	 */
	private void displayInputTrayName(String trayName, String trayNameSub) {
		TextView tvTrayName = new TextView(context);
		if (trayName != null) {
			if (machineCategory == 1) {
				// Set layout for machine layout type 1
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						147, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(-1, 0, 0, 0);
				tvTrayName.setLayoutParams(params);
			} else {
				// Set layout for other machines
				tvTrayName.setLayoutParams(
						new ViewGroup.LayoutParams(149, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			tvTrayName.setGravity(Gravity.CENTER_VERTICAL);
			tvTrayName.setText(trayName);
			if ((trayNameSub != null) && (!trayNameSub.isEmpty())) {
				tvTrayName.append("\n" + trayNameSub);
			}
			tvTrayName.setTextColor(Color.BLACK);
			tvTrayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
			viewItems.llInputTrayAdded.addView(tvTrayName);
		}
	}

	/**
	 * Adds the paper-remain icon. Four-step trays (remain_max 4) pick a drawable by icon type 0, 1
	 * or 3 and remain 0 to 4; bypass trays need remain_max 2 and icon type 2. Any other
	 * combination, or a remain outside the handled values, still adds an ImageView with no image,
	 * so the column keeps its width.
	 */
	private void displayInputTrayRemain(DispSystemInfo.PltFdTraysDispInfoArray tray) {
		if (tray != null) {
			ImageView ivRemain = new ImageView(context);
			ImageView ivRemainToner = new ImageView(context);
			if (tray.remain_max == 4) {
				if (tray.icon_type == 0) {
					switch (tray.remain) {
					case 0:
						ivRemain.setImageResource(R.drawable.com_icon_traysmall_base01);
						break;
					case 1:
						ivRemain.setImageResource(R.drawable.com_icon_traysmall_base02);
						break;
					case 2:
						ivRemain.setImageResource(R.drawable.com_icon_traysmall_base03);
						break;
					case 3:
						ivRemain.setImageResource(R.drawable.com_icon_traysmall_base04);
						break;
					case 4:
						ivRemain.setImageResource(R.drawable.com_icon_traysmall_base05);
						break;
					default:
						break;
					}
				} else if (tray
						.icon_type == 1) {
					// Combine the remain levels of the first and second tray
					switch (tray.remain) {
					// The tandem image number is remain × 5 + tandem_remain + 1: remain 2 with
					// tandem_remain 3 gives tandem14.
					case 0:
						switch (tray.tandem_remain) {
						case 0:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem01);
							break;
						case 1:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem02);
							break;
						case 2:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem03);
							break;
						case 3:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem04);
							break;
						case 4:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem05);
							break;
						default:
							break;
						}
						break;
					case 1:
						switch (tray.tandem_remain) {
						case 0:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem06);
							break;
						case 1:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem07);
							break;
						case 2:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem08);
							break;
						case 3:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem09);
							break;
						case 4:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem10);
							break;
						default:
							break;
						}
						break;
					case 2:
						switch (tray.tandem_remain) {
						case 0:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem11);
							break;
						case 1:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem12);
							break;
						case 2:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem13);
							break;
						case 3:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem14);
							break;
						case 4:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem15);
							break;
						default:
							break;
						}
						break;
					case 3:
						switch (tray.tandem_remain) {
						case 0:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem16);
							break;
						case 1:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem17);
							break;
						case 2:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem18);
							break;
						case 3:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem19);
							break;
						case 4:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem20);
							break;
						default:
							break;
						}
						break;
					case 4:
						switch (tray.tandem_remain) {
						case 0:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem21);
							break;
						case 1:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem22);
							break;
						case 2:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem23);
							break;
						case 3:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem24);
							break;
						case 4:
							ivRemain.setImageResource(R.drawable.com_icon_traysmall_tandem25);
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
				} else if (tray.icon_type == 3) {
					// Roll trays pair a roll image with a fill strip numbered 5 - remain: remain 1
					// gives tonner04 and remain 4 gives tonner01, while remain 0 takes the other
					// roll image with tonner05.
					switch (tray.remain) {
					case 0:
						ivRemain.setImageResource(R.drawable.com_icon_traywide_rolled02);
						ivRemainToner.setImageResource(R.drawable.com_icon_traywidel_tonner05);
						break;
					case 1:
						ivRemain.setImageResource(R.drawable.com_icon_traywide_rolled01);
						ivRemainToner.setImageResource(R.drawable.com_icon_traywidel_tonner04);
						break;
					case 2:
						ivRemain.setImageResource(R.drawable.com_icon_traywide_rolled01);
						ivRemainToner.setImageResource(R.drawable.com_icon_traywidel_tonner03);
						break;
					case 3:
						ivRemain.setImageResource(R.drawable.com_icon_traywide_rolled01);
						ivRemainToner.setImageResource(R.drawable.com_icon_traywidel_tonner02);
						break;
					case 4:
						ivRemain.setImageResource(R.drawable.com_icon_traywide_rolled01);
						ivRemainToner.setImageResource(R.drawable.com_icon_traywidel_tonner01);
						break;
					default:
						break;
					}
				}
			} else if ((tray.remain_max == 2)
					&& (tray.icon_type == 2)) {
				// Display bypass tray remain icon
				if (tray.remain == 2) {
					// Remain 2 gives bypass03 and 0 gives bypass01; remain 1 leaves the image
					// empty.
					ivRemain.setImageResource(R.drawable.com_icon_traysmall_bypass03);
				} else if (tray.remain == 0) {
					ivRemain.setImageResource(R.drawable.com_icon_traysmall_bypass01);
				}
			}

			// Layout type 1 stacks a 30 × 25 remain icon over a 40 × 6 strip, added even when no
			// strip image was set; other layouts add only a 30 × 30 icon and drop ivRemainToner.
			if (machineCategory == 1) {
				// Set layout for machine layout type 1
				LinearLayout images = new LinearLayout(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				images.setLayoutParams(params);
				images.setGravity(Gravity.CENTER_VERTICAL);
				images.setOrientation(LinearLayout.VERTICAL);

				// Set Roll icon image
				LinearLayout.LayoutParams paramsIv1 = new LinearLayout.LayoutParams(30, 25);
				paramsIv1.setMargins(9, 0, 0, 0);
				ivRemain.setLayoutParams(paramsIv1);
				images.addView(ivRemain);

				// Set Roll toner image
				LinearLayout.LayoutParams paramsIv2 = new LinearLayout.LayoutParams(40, 6);
				paramsIv2.setMargins(4, 0, 0, 0);
				ivRemainToner.setLayoutParams(paramsIv2);
				images.addView(ivRemainToner);

				viewItems.llInputTrayAdded.addView(images);
			} else {
				// Set layout for other machines
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
				params.setMargins(4, 0, 0, 0);
				ivRemain.setLayoutParams(params);

				viewItems.llInputTrayAdded.addView(ivRemain);
			}


		}
	}

	/**
	 * Adds a fixed-width size cell, 124 px for layout type 1 and 130 px otherwise. Bypass trays
	 * pass an empty string and still get an empty cell, but a null size adds no cell, so that
	 * row's orientation and type cells move one column left.
	 */
	private void displayInputTrayPaperSize(String paperSize) {
		if (paperSize != null) {
			TextView tvPaperSize = new TextView(context);
			int width = 130;
			if (machineCategory == 1) {
				// Set layout for machine layout type 1
				width = 124;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 0, 0, 0);
			tvPaperSize.setLayoutParams(params);
			tvPaperSize.setText(paperSize);
			tvPaperSize.setTextColor(Color.BLACK);
			tvPaperSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18);
			viewItems.llInputTrayAdded.addView(tvPaperSize);
		}
	}

	/**
	 * Adds a 30 × 30 orientation cell. A tray is landscape only when its length is strictly
	 * greater than its width, so equal sides show portrait; icon types 2 and 3 get an empty cell
	 * that still holds the column.
	 */
	private void displayInputTrayPaperOrientation(
			DispSystemInfo.PltFdTraysDispInfoArray tray) {
		if (tray != null) {
			int trayType = tray.icon_type;
			boolean isLandscape = tray.length > tray.width;

			ImageView ivOrientation = new ImageView(context);
			if ((trayType == 2)
					|| (trayType == 3)) {
				// Do not display paper orientation
			} else if (isLandscape) {
				// Display paper orientation as landscape
				ivOrientation.setImageResource(R.drawable.com_icon_paperorientsmall_outland);
			} else {
				// Display paper orientation as portrait
				ivOrientation.setImageResource(R.drawable.com_icon_paperorientsmall_outport);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params = new LinearLayout.LayoutParams(30, 30);
			int left = 4;
			if (machineCategory == 1) {
				// Set layout for machine layout type 1
				left = 3;
			}
			params.setMargins(left, 0, 0, 0);
			ivOrientation.setLayoutParams(params);
			viewItems.llInputTrayAdded.addView(ivOrientation);
		}
	}

	/**
	 * Adds the last cell: 138 px wide, 16 px text, one line ending in an ellipsis after
	 * StringModifying reshapes the text. A null type adds nothing.
	 */
	private void displayInputTrayPaperType(String paperType) {
		if (paperType != null) {
			TextView tvType = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(138,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 0, 0, 0);
			tvType.setLayoutParams(params);
			tvType.setText(StringModifying.getInstance().getNotWordWrappedString(paperType));
			tvType.setTextColor(Color.BLACK);
			tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
			tvType.setEllipsize(TextUtils.TruncateAt.END);
			tvType.setMaxLines(1);
			viewItems.llInputTrayAdded.addView(tvType);
		}
	}

	/**
	 * The document jam group is visible while jamStat.scan is non-zero; there is no update flag,
	 * so this runs on every refresh.
	 */
	private void displayDocumentJamArea(JamStat jamStat) {

		// Verify update display flag
		if (true == windowInstance.getIsDisplayed()) {

			if (jamStat == null) {
				viewItems.llDocumentJam.setVisibility(View.GONE);
			} else if (jamStat.scan == 0) {
				viewItems.llDocumentJam.setVisibility(View.GONE);
			} else {
				viewItems.llDocumentJam.setVisibility(View.VISIBLE);
				isAreaGone = false;
			}
		}
	}

	/**
	 * Same rule as the document jam, driven by jamStat.plot.
	 */
	private void displayPaperJamArea(JamStat jamStat) {

		// Verify update display flag
		if (true == windowInstance.getIsDisplayed()) {

			if (jamStat == null) {
				viewItems.llPaperJam.setVisibility(View.GONE);
			} else if (jamStat.plot == 0) {
				viewItems.llPaperJam.setVisibility(View.GONE);
			} else {
				viewItems.llPaperJam.setVisibility(View.VISIBLE);
				isAreaGone = false;
			}
		}
	}

	/**
	 * The cover group shows when either the plot or the scan door flag is non-zero and hides only
	 * when both are 0.
	 */
	private void displayCoverArea(DoorStat doorStat) {

		// Verify update display flag
		if (true == windowInstance.getIsDisplayed()) {

			if (doorStat == null) {
				viewItems.llCoverOpen.setVisibility(View.GONE);
			} else if ((doorStat.plot == 0)
					&& (doorStat.scan == 0)) {
				viewItems.llCoverOpen.setVisibility(View.GONE);
			} else {
				viewItems.llCoverOpen.setVisibility(View.VISIBLE);
				isAreaGone = false;
			}
		}
	}

	/**
	 * Opposite sense to the staple stats: punch_stat_unit1 equal to 0 shows the group and any
	 * other value hides it. Like the staple area it reads catsItems, and its parameter only
	 * decides the null case.
	 */
	private void displayPunchWasteArea(SupplyStates supplyStates) {

		// Verify update display flag
		if (true == windowInstance.getIsDisplayed()) {
			// Display Punch Waste area according to the punch state obtained from CATS
			if (supplyStates == null) {
				viewItems.llPunchWaste.setVisibility(View.GONE);
				return;
			}

			boolean isItemGone = (catsItems.supplyStates.detail.array.get(0)
					.punch_stat_unit1 != 0);
			if (isItemGone) {
				viewItems.llPunchWaste.setVisibility(View.GONE);
			} else {
				viewItems.llPunchWaste.setVisibility(View.VISIBLE);
				isAreaGone = false;
			}
		}
	}

	/**
	 * The drum unit uses part id 17 and passes no button, so displayPmParts sets no button text
	 * for it.
	 */
	private void displayDrumUnitArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llDramUnit, viewItems.tvDramUnitTitle, viewItems.ivDramUnitBar,
				viewItems.tvDramUnitPercent, null, 17);
	}

	/**
	 * Part id 15, also without a button.
	 */
	private void displayMaintenanceKitArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llMaintenanceKit, viewItems.tvMaintenanceKitTitle,
				viewItems.ivMaintenanceKitBar, viewItems.tvMaintenanceKitPercent, null,
				15);
	}

	/**
	 * PCDU, id 13, takes the extra colour-row path in displayPmParts; the same id keys btPcdu's
	 * click lookup and updateMovieButton.
	 */
	private void displayPcduArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llPcdu, viewItems.tvPcduTitle, viewItems.ivPcduBar,
				viewItems.tvPcduPercent, viewItems.btPcdu, 13);
	}

	/**
	 * The ids passed from here on (8, 10, 7, 18, 19) are the same keys the click handlers look up
	 * in pmPartsList.
	 */
	private void displayIntermediateTransferUnitArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llIntermediateTransferUnit, viewItems.tvIntermediateTransferUnitTitle,
				viewItems.ivIntermediateTransferUnitBar, viewItems.tvIntermediateTransferUnitPercent,
				viewItems.btIntermediateTransferUnit, 8);
	}

	private void displayFusingUnitArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llFusingUnit, viewItems.tvFusingUnitTitle, viewItems.ivFusingUnitBar,
				viewItems.tvFusingUnitPercent, viewItems.btFusingUnit, 10);
	}

	private void displayTransferUnitArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llTransferUnit, viewItems.tvTransferUnitTitle,
				viewItems.ivTransferUnitBar, viewItems.tvTransferUnitPercent,
				viewItems.btTransferUnit, 7);
	}

	private void displayMaintenanceKitAArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llMaintenanceKitA, viewItems.tvMaintenanceKitATitle,
				viewItems.ivMaintenanceKitABar, viewItems.tvMaintenanceKitAPercent,
				viewItems.btMaintenanceKitA, 18);
	}

	private void displayMaintenanceKitBArea(DispSystemInfo dispSystemInfo) {
		displayPmParts(dispSystemInfo, viewItems.llMaintenanceKitB, viewItems.tvMaintenanceKitBTitle,
				viewItems.ivMaintenanceKitBBar, viewItems.tvMaintenanceKitBPercent,
				viewItems.btMaintenanceKitB, 19);
	}

	/**
	 * Fills one part-life row from the entry whose id equals pmPartId. Every early return leaves
	 * the row as it was, so this method only shows rows, never hides them; once a row is shown it
	 * also shows the shared part containers and separator. A row is drawn only when remain and
	 * remain_max are both not -1 and the title converts; when a button is given, a non-zero button
	 * text ID must also convert.
	 */
	private void displayPmParts(DispSystemInfo dispSystemInfo,
									LinearLayout layout,
									TextView tvTitle,
									ImageView image,
									TextView text,
									Button button,
									int pmPartId) {

		// Verify update display flag
		if (windowInstance.getIsDisplayed() == false) {
			Log.i(TAG, "windowInstance.getIsDisplayed() is false");
			return;
		}

		if ((dispSystemInfo == null)
				|| (dispSystemInfo.remain_disp_info_pm_parts == null)
				|| (dispSystemInfo.remain_disp_info_pm_parts.detail == null)
				|| (dispSystemInfo.remain_disp_info_pm_parts.detail.array == null)) {
			Log.d(TAG, "remain_disp_info_pm_parts array : null");
			return;
		}

		List<DispSystemInfo.RemainDispInfoPmPartsArray> list = dispSystemInfo.remain_disp_info_pm_parts.detail.array;
		if (list.size() == 0) {
			Log.d(TAG, "remain_disp_info_pm_parts size : null");
			return;
		}

		DispSystemInfo.RemainDispInfoPmPartsArray pmPartsArray = null;
		// Takes the first entry with the id; later entries with the same id are ignored here,
		// except in the PCDU colour scan.
		for (DispSystemInfo.RemainDispInfoPmPartsArray array : list) {
			if (array.id == pmPartId) {
				pmPartsArray = array;
				Log.i(TAG, "array.id = " + array.id);
				break;
			}
		}

		if (pmPartsArray == null) {
			Log.d(TAG, "pmPartsArray is null");
			return;
		}

		Log.i(TAG, "pmPartsArray.remain = " + pmPartsArray.remain + ", pmPartsArray.remain_max = " + pmPartsArray.remain_max);
		if ((pmPartsArray.remain == -1) || (pmPartsArray.remain_max == -1)) {
			return;
		}

		String title = StringIdConverter.getInstance().convertId2String(context, pmPartsArray.title);
		Log.i(TAG, "pmPartsArray.title = " + pmPartsArray.title + ", title = " + title);
		if (title == null) {
			return;
		}

		// The button text is set before the title, so a button ID that fails to convert returns
		// without touching title or bar.
		if (button != null) {
			if (pmPartsArray.button_name_lang_id != 0) {
				String buttonText = StringIdConverter.getInstance().convertId2String(context, pmPartsArray.button_name_lang_id);
				Log.i(TAG, "pmPartsArray.button_name_lang_id = " + pmPartsArray.button_name_lang_id + ", buttonText = " + buttonText);
				if (buttonText == null) {
					return;
				}
				button.setText(buttonText);
			}
		}

		tvTitle.setText(StringModifying.getInstance().getNotWordWrappedString(title));

		int v = View.GONE;
		// For PCDU the main bar comes from the colour 1 entry, and a second row shows the colour 2
		// to 4 entry with the lowest remain among those with non-negative values; ties keep the
		// first in list order. Remains 6, 3 and 3 for colours 2, 3 and 4 show the colour 3 entry.
		if (pmPartId == 13) {

			// PCDU
			for (DispSystemInfo.RemainDispInfoPmPartsArray array : list) {
				if ((array.id != 13)
						|| (array.color != 1)) {
					continue;
				}
				Log.i(TAG, "array.color:" + array.color +
							" array.remain:" + array.remain +
							" array.remain_max:" + array.remain_max);
				// A negative value stops the search and leaves the main bar as before; the colour
				// row is still evaluated.
				if ((array.remain < 0) || (array.remain_max < 0)) {
					break;
				}
				setPMPartsRemain(array, image, text);
			}

			// PCDUカラー: show the lowest remaining amount among the color units
			int remain = -1;
			DispSystemInfo.RemainDispInfoPmPartsArray tmpArray = null;
			for (DispSystemInfo.RemainDispInfoPmPartsArray array : list) {
				if ((array.id == 13) &&
						((array.color == 2) ||
								(array.color == 3) ||
								(array.color == 4))) {
					Log.i(TAG, "array.color:" + array.color +
								" array.remain:" + array.remain +
								" array.remain_max:" + array.remain_max);
					if ((array.remain >= 0) && (array.remain_max >= 0)) {
						if (remain == -1) {
							remain = array.remain;
							tmpArray = array;
						} else {
							if (array.remain < remain) {
								remain = array.remain;
								tmpArray = array;
							}
						}
						v = View.VISIBLE;
					}
				}
			}
			// remain stays -1 only when no colour entry was usable, which also leaves v at GONE
			// and hides the colour row.
			if (remain != -1) {
				setPMPartsRemain(tmpArray, viewItems.ivPcduColorBar, viewItems.tvPcduColorPercent);
			}
			viewItems.llPcduColor.setVisibility(v);

		} else {

			setPMPartsRemain(pmPartsArray, image, text);
		}

		// Showing any single part makes every part container visible, even those whose own rows
		// stay hidden.
		viewItems.llPmPartsAll.setVisibility(View.VISIBLE);
		viewItems.ivPmPartsLine.setVisibility(View.VISIBLE);
		viewItems.llPmParts.setVisibility(View.VISIBLE);
		viewItems.llPmParts2.setVisibility(View.VISIBLE);
		viewItems.llPmParts3.setVisibility(View.VISIBLE);
		viewItems.llPmParts4.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the percentage text and bar image for one part. A message ID that does not convert
	 * leaves both views untouched. For remain_max 5 the image number is 11 - 2 × remain (3 gives
	 * unit_05); for 10 it is 11 - remain (3 gives unit_08); other maxima or out-of-range remains
	 * keep the previous image but still make both views visible.
	 */
	private void setPMPartsRemain(DispSystemInfo.RemainDispInfoPmPartsArray pmPartsArray, ImageView image, TextView text) {
		String msg = StringIdConverter.getInstance().convertId2String(context, pmPartsArray.msg_lang_id);
		Log.i(TAG, "pmPartsArray.msg_lang_id = " + pmPartsArray.msg_lang_id + ", msg = " + msg);
		if (msg != null) {
			text.setText(StringModifying.getInstance().getNotWordWrappedString(msg));
			switch (pmPartsArray.remain_max) {
			case 5:
				switch (pmPartsArray.remain) {
				case 0:
					image.setImageResource(R.drawable.sys_icon_unit_11);
					break;
				case 1:
					image.setImageResource(R.drawable.sys_icon_unit_09);
					break;
				case 2:
					image.setImageResource(R.drawable.sys_icon_unit_07);
					break;
				case 3:
					image.setImageResource(R.drawable.sys_icon_unit_05);
					break;
				case 4:
					image.setImageResource(R.drawable.sys_icon_unit_03);
					break;
				case 5:
					image.setImageResource(R.drawable.sys_icon_unit_01);
					break;
				default:
					break;
				}
				break;
			case 10:
				switch (pmPartsArray.remain) {
				case 0:
					image.setImageResource(R.drawable.sys_icon_unit_11);
					break;
				case 1:
					image.setImageResource(R.drawable.sys_icon_unit_10);
					break;
				case 2:
					image.setImageResource(R.drawable.sys_icon_unit_09);
					break;
				case 3:
					image.setImageResource(R.drawable.sys_icon_unit_08);
					break;
				case 4:
					image.setImageResource(R.drawable.sys_icon_unit_07);
					break;
				case 5:
					image.setImageResource(R.drawable.sys_icon_unit_06);
					break;
				case 6:
					image.setImageResource(R.drawable.sys_icon_unit_05);
					break;
				case 7:
					image.setImageResource(R.drawable.sys_icon_unit_04);
					break;
				case 8:
					image.setImageResource(R.drawable.sys_icon_unit_03);
					break;
				case 9:
					image.setImageResource(R.drawable.sys_icon_unit_02);
					break;
				case 10:
					image.setImageResource(R.drawable.sys_icon_unit_01);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sizes the toner bar as a share of 100 px: with the bottle attached, remain 4 of 9 gives 4 ×
	 * 100 / 9 = 44 px by integer division, while a detached bottle (non-zero toner_bottle_off)
	 * gives 0 px. A remain_max of 0 or less leaves the bar's layout as it was.
	 */
	private void displayTonerImage(ImageView imagePercent, int toner_remain, int toner_remain_max,
									   int toner_bottle_off) {
		Log.d(TAG, "displayTonerImage : toner_remain=" + toner_remain + ", toner_remain_max="
				+ toner_remain_max + ", toner_bottle_off=" + toner_bottle_off);
		int display_remain = 0;
		// Show the remaining amount only while the toner bottle is attached
		if (toner_bottle_off == 0) {
			display_remain = toner_remain;
		}

		// If toner_remain_max > 0, obtain rate of remaining amount
		// store the toner_remain to display %
		if (toner_remain_max > 0) {
			// Compute value of width as image width to display
			int displayedTonerRemain = (display_remain * 100)
					/ toner_remain_max;
			// Set value of width as obtained width to display
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayedTonerRemain,
					14);
			params.leftMargin = 2;
			params.topMargin = 2;
			imagePercent.setLayoutParams(params);
		}
	}

	private void displayIcon(LinearLayout linearLayoutColor, ImageView imageView, int iconType, int iconStat) {
		Log.d(TAG, "displayIcon : iconType=" + iconType + ", iconStat=" + iconStat);
		// A new animation on each call; the field keeps only the latest, which remove() cancels.
		aAnim = new AlphaAnimation(1.0F, 0.0F);
		// Icon type 1 shows the toner icon (wide variant for layout type 1) and type 3 a fixed
		// tray image; icon stat 1 makes it blink by fading from opaque to clear over 1000 ms,
		// repeating without end, 2 shows it steady, and any other stat, like icon types 0, 2 and
		// others, makes it INVISIBLE so its space is kept.
		switch (iconType) {
		case 0:
			// If icon type is 0, do not display
			aAnim.cancel();
			imageView.setVisibility(View.INVISIBLE);
			imageView.clearAnimation();
			break;
		case 1:
			// If icon type is 1, toner icon
			if (machineCategory == 1) {
				imageView.setImageResource(R.drawable.com_icon_traywide_tonerempty);
			} else {
				imageView.setImageResource(R.drawable.com_icon_traysmall_tonerempty);
			}
			switch (iconStat) {
			case 1:
				// If icon stat is blinking, blink
				imageView.setVisibility(View.VISIBLE);
				aAnim.setDuration(1000L);
				aAnim.setRepeatCount(Animation.INFINITE);
				imageView.setAnimation(aAnim);
				break;
			case 2:
				// If icon type is no blinking, no blink
				imageView.setVisibility(View.VISIBLE);
				aAnim.cancel();
				imageView.clearAnimation();
				break;
			default:
				// If icon stat is 0/other, do not blink
				aAnim.cancel();
				imageView.setVisibility(View.INVISIBLE);
				imageView.clearAnimation();
				break;
			}
			break;
		case 3:
			// If icon type is 3, display
			imageView.setImageResource(R.drawable.com_icon_traysmall_tandem01);
			switch (iconStat) {
			case 1:
				// If icon stat is blinking, blink
				imageView.setVisibility(View.VISIBLE);
				aAnim.setDuration(1000L);
				aAnim.setRepeatCount(Animation.INFINITE);
				imageView.setAnimation(aAnim);
				break;
			case 2:
				// If icon stat is no blinking, no blink
				imageView.setVisibility(View.VISIBLE);
				aAnim.cancel();
				imageView.clearAnimation();
				break;
			default:
				// If icon stat is 0/other, do not blink
				aAnim.cancel();
				imageView.setVisibility(View.INVISIBLE);
				imageView.clearAnimation();
				break;
			}
			break;
		default:
			// If icon type is 2/other, do not display
			aAnim.cancel();
			imageView.setVisibility(View.INVISIBLE);
			imageView.clearAnimation();
			break;
		}
	}

	/**
	 * Set listener to button
	 *
	 * @param btn
	 *            Button source
	 * @param kind
	 *            Item(s) of button push operation is supposed to move
	 */
	private void setButtonClickListener(final Button btn, final String kind) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every kind is dropped while DispTransContext reports the app's buttons disabled.
				if (!DispTransContext.getInstance(context).isStateInfoAppButtonEnable()) {
					// ignore
					Log.d(TAG, "ignore maintenance key");
					return;
				}
				Log.d(TAG, "onClick: kind = " + kind);

				// Each branch re-checks the latest catsItems before forwarding, so a click
				// arriving after the condition has cleared does nothing.
				if (kind.equals("toner_supply")) {
					if ((catsItems == null) || (catsItems.dispSystemInfo == null)
							|| (catsItems.dispSystemInfo.remain_disp_info_tonner == null)
							|| (catsItems.dispSystemInfo.remain_disp_info_tonner.detail == null)
							|| (catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array == null)
							|| (catsItems.dispSystemInfo.recovery_disp_info == null)
							) {
						Log.d(TAG, "catsItems or catsItems.dispSystemInfo or catsItems.dispSystemInfo.remain_disp_info_tonner is Null");
						return;
					}
					List<DispSystemInfo.RemainDispInfoTonerArray> array = catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array;

					// In case CATS Array is zero size, do nothing
					if (array.size() == 0) {
						return;
					}

					// Verify CATS Array contains null to check
					boolean isAcquired = true;
					for (int j = 0; j < array.size(); j++) {
						if (array.get(j) == null) {
							isAcquired = false;
							break;
						}
					}

					if (isAcquired) {
						boolean isGoneTonerArea = false;
						// Forwards once per id 1 element whose message ID converts, while the
						// toner flag is non-zero; four such colours mean four
						// pushedMachineErrorButton calls for a single click.
						for (int j = 0; j < array.size(); j++) {
							DispSystemInfo.RemainDispInfoTonerArray element = array.get(j);

							switch (element.id) {
							default:
								break;

							case 1:
								if (element.msg_lang_id == 0) {
									break;
								}
								String msg = StringIdConverter.getInstance().convertId2String(context,
										element.msg_lang_id);
								if (null == msg) {
									isGoneTonerArea = true;
								} else {
									if (catsItems.dispSystemInfo.recovery_disp_info.toner != 0) {
										// push hard key
										DispTransContext.getInstance(context)
												.pushedMachineErrorButton(kind);
									}
								}
								break;
							}
						}
					}
				} else if (kind.equals("used_toner")) {
					if ((catsItems == null) || (catsItems.dispSystemInfo == null)
							|| (catsItems.dispSystemInfo.wasttoner_disp_info == null)) {
						Log.d(TAG, "catsItems or catsItems.dispSystemInfo or catsItems.dispSystemInfo.wasttoner_disp_info is Null");
						return;
					}

					// Verify waste-toner display flag
					if (catsItems.dispSystemInfo.wasttoner_disp_info.disp == 0) {
						return;
					} else {
						// Check title string ID and do nothing when it cannot be converted.
						String strTitle = StringIdConverter.getInstance().convertId2String(context,
								catsItems.dispSystemInfo.wasttoner_disp_info.lang_id);
						Log.d(TAG, "WasteToner : strTitle = " + strTitle);

						if (strTitle == null) {
							return;
						}
					}

					// push hard key
					DispTransContext.getInstance(context).pushedMachineErrorButton(kind);
				} else if (kind.equals("staple_supply")) {
					if ((catsItems == null) || (catsItems.supplyStates == null)) {
						Log.d(TAG, "catsItems or catsItems.supplyStates is Null");
						return;
					}

					// Same all-four-non-zero rule as displayStapleEndArea, so the push happens
					// exactly when that area would be shown.
					boolean isUnit1Gone = (catsItems.supplyStates.detail.array.get(0)
							.staple_stat_unit1 != 0);
					boolean isUnit2Gone = (catsItems.supplyStates.detail.array.get(0)
							.staple_stat_unit2 != 0);
					boolean isUpperGone = (catsItems.supplyStates.detail.array.get(0)
							.staple_stat_sdl_upper != 0);
					boolean isLowerGone = (catsItems.supplyStates.detail.array.get(0)
							.staple_stat_sdl_lower != 0);
					boolean isItemGone = (isUnit1Gone && isUnit2Gone && isUpperGone && isLowerGone);

					if (!isItemGone) {
						// push hard key
						DispTransContext.getInstance(context).pushedMachineErrorButton(kind);
					}
				} else if (kind.equals("doc_clear")) {
					if ((catsItems == null) || (catsItems.jamStat == null)) {
						Log.d(TAG, "catsItems or catsItems.jamStat is Null");
						return;
					}

					Log.d(TAG, "catsItems.jamStat.scan: " + catsItems.jamStat.scan);
					// If a document jam is reported, push hard key
					if (0 != catsItems.jamStat.scan) {
						// push hard key
						DispTransContext.getInstance(context).pushedMachineErrorButton(kind);
					}
				} else if (kind.equals("paper_waste")) {
					if ((catsItems == null) || (catsItems.jamStat == null)) {
						Log.d(TAG, "catsItems or catsItems.jamStat is Null");
						return;
					}

					Log.d(TAG, "catsItems.jamStat.plot: " + catsItems.jamStat.plot);
					// If a paper jam is reported, push hard key
					if (0 != catsItems.jamStat.plot) {
						// push hard key
						DispTransContext.getInstance(context).pushedMachineErrorButton(kind);
					}
				} else if (kind.equals("door_open")) {
					if ((catsItems == null) || (catsItems.doorStat == null)) {
						Log.d(TAG, "catsItems or catsItems.doorStat is Null");
						return;
					}

					Log.d(TAG, "catsItems.doorStat.plot: " + catsItems.doorStat.plot + ", catsItems.doorStat.scan: " + catsItems.doorStat.scan);
					// If door is open, push hard key
					if (!((catsItems.doorStat.plot == 0)
							&& (catsItems.doorStat.scan == 0))) {
						// push hard key
						DispTransContext.getInstance(context).pushedMachineErrorButton(kind);
					}
				} else if (kind.equals("punch_waste")) {
					if ((catsItems == null) || (catsItems.supplyStates == null)) {
						Log.d(TAG, "catsItems or catsItems.supplyStates is Null");

						return;
					}

					Log.d(TAG, "punch_stat_unit1: "
							+ catsItems.supplyStates.detail.array.get(0).punch_stat_unit1);
					// If the punch waste area is shown, push hard key
					if (catsItems.supplyStates.detail.array.get(0).punch_stat_unit1 == 0) {
						// push hard key
						DispTransContext.getInstance(context).pushedMachineErrorButton(kind);
					}
				}
			}
		});
	}

	/**
	 * Cancels both timers and the latest animation, unregisters both listeners and drops the view
	 * holder; catsItems and pmPartsList are kept. Timer.cancel does not stop a task already
	 * running, and runnables already posted to handler still run afterwards.
	 */
	public void remove() {
		if (null != timer) {
			timer.cancel();
		}
		if (null != subTimer) {
			subTimer.cancel();
		}
		if (null != aAnim) {
			aAnim.cancel();
		}
		StringIdConverter.getInstance().removeListener(mIStringIdConvertListener);
		viewItems = null;
		MovieInfoLoader.getInstance().removeListener(mCallbackHandler);
	}

	/**
	 * Writes the current catsItems contents to the debug log after each poll; it only reads and
	 * changes no state.
	 */
	private void Logging() {
		if (catsItems != null) {
			if (catsItems.jamStat == null) {
				Log.d(TAG, "jamStat is Null");
			} else {
				Log.d(TAG, "jamStat : plot = " + catsItems.jamStat.plot + ", scan = " + catsItems.jamStat.scan);
			}

			if (catsItems.doorStat == null) {
				Log.d(TAG, "doorStat is Null");
			} else {
				Log.d(TAG, "doorStat : plot = " + catsItems.doorStat.plot + ", scan = " + catsItems.doorStat.scan);
			}

			if (catsItems.supplyStates == null) {
				Log.d(TAG, "supplyStates is Null");
			} else {
				Log.d(TAG, "supplyStates : result = " + catsItems.supplyStates.result
						+ ", staple_stat_unit1 = " + catsItems.supplyStates.detail.array.get(0).staple_stat_unit1
						+ ", staple_stat_unit2 = " + catsItems.supplyStates.detail.array.get(0).staple_stat_unit2
						+ ", staple_stat_sdl_lower = " + catsItems.supplyStates.detail.array.get(0).staple_stat_sdl_lower
						+ ", staple_stat_sdl_upper = " + catsItems.supplyStates.detail.array.get(0).staple_stat_sdl_upper
						+ ", punch_stat_unit1 = " + catsItems.supplyStates.detail.array.get(0).punch_stat_unit1
						+ ", punch_stat_unit2 = " + catsItems.supplyStates.detail.array.get(0).punch_stat_unit2
						);
				for (int i = 0; i < catsItems.supplyStates.detail.array.size(); i++) {
					Log.d(TAG, "supplyStates.detail.array["
							+ i
							+ "] : toner_endstat = "
							+ catsItems.supplyStates.detail.array.get(i).toner_endstat
							);
				}
			}

			if (catsItems.dispSystemInfo == null) {
				Log.d(TAG, "dispSystemInfo is Null");
			} else {
				Log.d(TAG, "dispSystemInfo : type = " + catsItems.dispSystemInfo.type
						);

				if (catsItems.dispSystemInfo.plt_fd_trays_disp_info != null
						&& catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail != null
						&& catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array != null) {
					List<DispSystemInfo.PltFdTraysDispInfoArray> fdArray = catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array;
					for (int i = 0; i < fdArray.size(); i++) {
						Log.d(TAG, "plt_fd_trays_disp_info.array["
								+ i
								+ "] : tray_name = "
								+ fdArray.get(i).tray_name
								+ ", tray_name_sub = "
								+ fdArray.get(i).tray_name_sub
								+ ", icon_type = "
								+ fdArray.get(i).icon_type
								+ ", remain = "
								+ fdArray.get(i).remain
								+ ", tandem_remain = "
								+ fdArray.get(i).tandem_remain
								+ ", remain_max = "
								+ fdArray.get(i).remain_max
								+ ", paper_type = "
								+ fdArray.get(i).paper_type
								+ ", custom_id = "
								+ fdArray.get(i).custom_id
								+ ", paper_size = "
								+ fdArray.get(i).paper_size
								+ ", width = "
								+ fdArray.get(i).width
								+ ", length = "
								+ fdArray.get(i).length
								+ ", custom_name = "
								+ fdArray.get(i).custom_name
								);
					}
				}

				DispSystemInfo.WastetonerDispInfo waste = catsItems.dispSystemInfo.wasttoner_disp_info;
				if (waste != null) {
					Log.d(TAG, "wasttoner_disp_info : disp = " + waste.disp
							+ ", lang_id = " + waste.lang_id
							+ ", message = " + waste.message);
				}

				if (catsItems.dispSystemInfo.exttrays_disp_info != null
						&& catsItems.dispSystemInfo.exttrays_disp_info.detail != null
						&& catsItems.dispSystemInfo.exttrays_disp_info.detail.array != null) {
					Log.d(TAG, "exttrays_disp_info : title = " + catsItems.dispSystemInfo.exttrays_disp_info.title
							);
					List<DispSystemInfo.ExttraysDispInfoArray> exArray = catsItems.dispSystemInfo.exttrays_disp_info.detail.array;
					for (int i = 0; i < exArray.size(); i++) {
						Log.d(TAG, "exttrays_disp_info.array["
								+ i
								+ "] : tray_name = "
								+ exArray.get(i).tray_name
								);
					}
				}

				List<DispSystemInfo.SupplyNameDispInfoArray> supplyArray = new ArrayList<>();
				if (catsItems.dispSystemInfo.supply_name_disp_info != null
						&& catsItems.dispSystemInfo.supply_name_disp_info.detail != null
						&& catsItems.dispSystemInfo.supply_name_disp_info.detail.array != null) {
					supplyArray = catsItems.dispSystemInfo.supply_name_disp_info.detail.array;
				}
				for (int i = 0; i < supplyArray.size(); i++) {
					Log.d(TAG, "supply_name_disp_info.array["
							+ i
							+ "] : id = "
							+ supplyArray.get(i).id
							+ ", title = "
							+ supplyArray.get(i).title
							+ ", name = "
							+ supplyArray.get(i).name
							+ ", name_langid = "
							+ supplyArray.get(i).name_langid
							);
				}

				List<DispSystemInfo.RemainDispInfoTonerArray> remainTonerArray = new ArrayList<>();
				if (catsItems.dispSystemInfo.remain_disp_info_tonner != null
						&& catsItems.dispSystemInfo.remain_disp_info_tonner.detail != null
						&& catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array != null) {
					remainTonerArray = catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array;
				}
				for (int i = 0; i < remainTonerArray.size(); i++) {
					Log.d(TAG, "remain_disp_info_tonner.array["
							+ i
							+ "] : id = "
							+ remainTonerArray.get(i).id
							+ ", color = "
							+ remainTonerArray.get(i).color
							+ ", remain = "
							+ remainTonerArray.get(i).remain
							+ ", remain_max = "
							+ remainTonerArray.get(i).remain_max
							+ ", msg_lang_id = "
							+ remainTonerArray.get(i).msg_lang_id
							);
				}
			}

			if (catsItems.pltFdTrayStat == null) {
				Log.d(TAG, "pltFdTrayStat is Null");
			} else {
				Log.d(TAG, "pltFdTrayStat : result = " + catsItems.pltFdTrayStat.result
						);
			}

			if (catsItems.pltExTrayStat == null) {
				Log.d(TAG, "pltExTrayStat is Null");
			} else {
				Log.d(TAG, "pltExTrayStat : result = " + catsItems.pltExTrayStat.result
						);
			}
		}
	}

	/**
	 * Fills catsItems with fixed values shaped like CatsClient responses: jam and door flags set,
	 * four supply entries, two output trays, a shown waste toner block, four toner elements (id 1,
	 * colours 1 to 4) and two input trays. Traced through the display code, the first tray (width
	 * 100, length 80) shows portrait and the second (40, 80) landscape, and their remain_max of 5
	 * matches neither branch of displayInputTrayRemain, so their remain cells stay empty.
	 */
	private void setTmpValue1() {
		// Dummy value use
		catsItems.jamStat = new JamStat();
		catsItems.jamStat.plot = 1;
		catsItems.jamStat.scan = 1;

		catsItems.doorStat = new DoorStat();
		catsItems.doorStat.plot = 1;
		catsItems.doorStat.scan = 1;

		catsItems.supplyStates = new SupplyStates();

		catsItems.supplyStates.result = 0;
		catsItems.supplyStates.staple_stat_unit1 = 10;
		catsItems.supplyStates.staple_stat_unit2 = 10;
		catsItems.supplyStates.staple_stat_sdl_upper = 10;
		catsItems.supplyStates.staple_stat_sdl_lower = 10;
		catsItems.supplyStates.punch_stat_unit1 = 0;
		catsItems.supplyStates.punch_stat_unit2 = 10;

		catsItems.supplyStates.detail.array = new ArrayList<>();
		// Black
		SupplyState supplyState1 = new SupplyState();
		supplyState1.toner_endstat = 0;
		catsItems.supplyStates.detail.array.add(supplyState1);

		// Cyan
		SupplyState supplyState2 = new SupplyState();
		supplyState2.toner_endstat = 10;
		catsItems.supplyStates.detail.array.add(supplyState2);

		// Magenta
		SupplyState supplyState3 = new SupplyState();
		supplyState3.toner_endstat = 10;
		catsItems.supplyStates.detail.array.add(supplyState3);

		// Yellow
		SupplyState supplyState4 = new SupplyState();
		supplyState4.toner_endstat = 1;
		catsItems.supplyStates.detail.array.add(supplyState4);

		catsItems.pltFdTrayStat = null;
		catsItems.pltExTrayStat = null;

		catsItems.dispSystemInfo = new DispSystemInfo();

		catsItems.dispSystemInfo.exttrays_disp_info = catsItems.dispSystemInfo.new ExttraysDispInfo();
		catsItems.dispSystemInfo.exttrays_disp_info.title = 8591;
		catsItems.dispSystemInfo.exttrays_disp_info.detail = catsItems.dispSystemInfo.new ExttraysDispInfoDetail();
		catsItems.dispSystemInfo.exttrays_disp_info.detail.array = new ArrayList<>();
		DispSystemInfo.ExttraysDispInfoArray tmpExt = Objects.requireNonNull(catsItems.dispSystemInfo).new ExttraysDispInfoArray();
		tmpExt.tray_name = 841;
		catsItems.dispSystemInfo.exttrays_disp_info.detail.array.add(tmpExt);
		tmpExt = catsItems.dispSystemInfo.new ExttraysDispInfoArray();
		tmpExt.tray_name = 841;
		catsItems.dispSystemInfo.exttrays_disp_info.detail.array.add(tmpExt);

		catsItems.dispSystemInfo.wasttoner_disp_info = catsItems.dispSystemInfo.new WastetonerDispInfo();
		catsItems.dispSystemInfo.wasttoner_disp_info.disp = 1;
		catsItems.dispSystemInfo.wasttoner_disp_info.lang_id = 8570;
		catsItems.dispSystemInfo.wasttoner_disp_info.message = 0;

		catsItems.dispSystemInfo.finisher_disp_info = catsItems.dispSystemInfo.new FinisherDispInfo();
		catsItems.dispSystemInfo.finisher_disp_info.detail = catsItems.dispSystemInfo.new FinisherDispInfoDetail();
		catsItems.dispSystemInfo.finisher_disp_info.detail.array = new ArrayList<>();
		DispSystemInfo.FinisherDispInfoArray tmpFin = catsItems.dispSystemInfo.new FinisherDispInfoArray();
		tmpFin.lang_id = 8591;
		catsItems.dispSystemInfo.finisher_disp_info.detail.array.add(tmpFin);
		tmpFin = catsItems.dispSystemInfo.new FinisherDispInfoArray();
		tmpFin.lang_id = 8538;
		catsItems.dispSystemInfo.finisher_disp_info.detail.array.add(tmpFin);
		tmpFin = catsItems.dispSystemInfo.new FinisherDispInfoArray();
		tmpFin.lang_id = 8570;
		catsItems.dispSystemInfo.finisher_disp_info.detail.array.add(tmpFin);

		catsItems.dispSystemInfo.remain_disp_info_tonner = catsItems.dispSystemInfo.new RemainDispInfoToner();
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail = catsItems.dispSystemInfo.new RemainDispInfoTonerDetail();
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array = new ArrayList<>();
		DispSystemInfo.RemainDispInfoTonerArray tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 1;
		tmpRemainDisp.remain = 0;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8591;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);
		tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 2;
		tmpRemainDisp.remain = 8;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8591;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);
		tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 3;
		tmpRemainDisp.remain = 4;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8538;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);
		tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 4;
		tmpRemainDisp.remain = 2;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8570;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);
		catsItems.dispSystemInfo.type = 8570;

		catsItems.dispSystemInfo.plt_fd_trays_disp_info = catsItems.dispSystemInfo.new PltFdTraysDispInfo();
		catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail = catsItems.dispSystemInfo
				.new PltFdTraysDispInfoDetail();
		catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array = new ArrayList<>();
		DispSystemInfo.PltFdTraysDispInfoArray array = catsItems.dispSystemInfo.new PltFdTraysDispInfoArray();
		array.tray_name = 8591;
		array.icon_type = 0;
		array.remain = 2;
		array.tandem_remain = 0;
		array.remain_max = 5;
		array.paper_type = 8591;
		array.custom_id = 0;
		array.paper_size = 8591;
		array.width = 100;
		array.length = 80;
		catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array.add(array);
		array = catsItems.dispSystemInfo.new PltFdTraysDispInfoArray();
		array.tray_name = 8538;
		array.icon_type = 0;
		array.remain = 4;
		array.tandem_remain = 0;
		array.remain_max = 5;
		array.paper_type = 8538;
		array.custom_id = 0;
		array.paper_size = 8538;
		array.width = 40;
		array.length = 80;
		catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array.add(array);
	}

	/**
	 * Changes the values set by setTmpValue1 in place: it writes into supplyStates and clears
	 * lists under dispSystemInfo, so those objects must already exist. With tray results 0 and
	 * supply result 1, GetDataTask's kind would be 0 × 1 + 0 × 2 + 1 × 252 = 252, flagging only
	 * the toner and waste toner areas for update.
	 */
	private void setTmpValue2() {
		// Dummy value use
		catsItems.jamStat = new JamStat();
		catsItems.jamStat.plot = 1;
		catsItems.jamStat.scan = 1;

		catsItems.doorStat = new DoorStat();
		catsItems.doorStat.plot = 1;
		catsItems.doorStat.scan = 1;

		catsItems.supplyStates.result = 1;
		catsItems.supplyStates.staple_stat_unit1 = 10;
		catsItems.supplyStates.staple_stat_unit2 = 10;
		catsItems.supplyStates.staple_stat_sdl_upper = 10;
		catsItems.supplyStates.staple_stat_sdl_lower = 10;
		catsItems.supplyStates.punch_stat_unit1 = 10;
		catsItems.supplyStates.punch_stat_unit2 = 10;

		catsItems.supplyStates.detail.array = new ArrayList<>();
		SupplyState temp = new SupplyState();
		temp.toner_endstat = 1;
		catsItems.supplyStates.detail.array.add(temp);
		temp = new SupplyState();
		temp.toner_endstat = 1;
		catsItems.supplyStates.detail.array.add(temp);
		temp = new SupplyState();
		temp.toner_endstat = 1;
		catsItems.supplyStates.detail.array.add(temp);
		temp = new SupplyState();
		temp.toner_endstat = 1;
		catsItems.supplyStates.detail.array.add(temp);

		catsItems.pltFdTrayStat = new PltFdTrayStat();
		catsItems.pltFdTrayStat.result = 0;
		catsItems.pltExTrayStat = new PltExTrayStat();
		catsItems.pltExTrayStat.result = 0;

		catsItems.dispSystemInfo.exttrays_disp_info.detail.array.clear();
		catsItems.dispSystemInfo.exttrays_disp_info.title = 8591;
		DispSystemInfo.ExttraysDispInfoArray tmpExt = Objects.requireNonNull(catsItems.dispSystemInfo).new ExttraysDispInfoArray();
		tmpExt.tray_name = 251;
		catsItems.dispSystemInfo.exttrays_disp_info.detail.array.add(tmpExt);
		tmpExt = catsItems.dispSystemInfo.new ExttraysDispInfoArray();
		tmpExt.tray_name = 251;
		catsItems.dispSystemInfo.exttrays_disp_info.detail.array.add(tmpExt);

		DispSystemInfo.WastetonerDispInfo tmpWaste = catsItems.dispSystemInfo.wasttoner_disp_info;
		tmpWaste.disp = 1;
		tmpWaste.lang_id = 8570;
		tmpWaste.message = 0;

		catsItems.dispSystemInfo.finisher_disp_info.detail.array.clear();
		DispSystemInfo.FinisherDispInfoArray tmpFin = catsItems.dispSystemInfo.new FinisherDispInfoArray();
		tmpFin.lang_id = 8591;
		catsItems.dispSystemInfo.finisher_disp_info.detail.array.add(tmpFin);
		tmpFin = catsItems.dispSystemInfo.new FinisherDispInfoArray();
		tmpFin.lang_id = 8591;
		catsItems.dispSystemInfo.finisher_disp_info.detail.array.add(tmpFin);
		tmpFin = catsItems.dispSystemInfo.new FinisherDispInfoArray();
		tmpFin.lang_id = 8591;
		catsItems.dispSystemInfo.finisher_disp_info.detail.array.add(tmpFin);

		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.clear();
		DispSystemInfo.RemainDispInfoTonerArray tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 1;
		tmpRemainDisp.remain = 8;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8591;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);
		tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 2;
		tmpRemainDisp.remain = 2;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8591;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);
		tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 3;
		tmpRemainDisp.remain = 8;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8538;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);
		tmpRemainDisp = catsItems.dispSystemInfo.new RemainDispInfoTonerArray();
		tmpRemainDisp.id = 1;
		tmpRemainDisp.color = 4;
		tmpRemainDisp.remain = 8;
		tmpRemainDisp.remain_max = 9;
		tmpRemainDisp.msg_lang_id = 8570;
		catsItems.dispSystemInfo.remain_disp_info_tonner.detail.array.add(tmpRemainDisp);

		catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array.clear();
		DispSystemInfo.PltFdTraysDispInfoArray array = catsItems.dispSystemInfo.new PltFdTraysDispInfoArray();
		array.tray_name = 8570;
		array.icon_type = 0;
		array.remain = 1;
		array.tandem_remain = 0;
		array.remain_max = 5;
		array.paper_type = 8570;
		array.custom_id = 0;
		array.paper_size = 8570;
		array.width = 100;
		array.length = 80;
		catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array.add(array);
		array = catsItems.dispSystemInfo.new PltFdTraysDispInfoArray();
		array.tray_name = 8570;
		array.icon_type = 0;
		array.remain = 1;
		array.tandem_remain = 0;
		array.remain_max = 5;
		array.paper_type = 8570;
		array.custom_id = 0;
		array.paper_size = 8570;
		array.width = 40;
		array.length = 80;
		catsItems.dispSystemInfo.plt_fd_trays_disp_info.detail.array.add(array);
	}

	/**
	 * Display Toner Area, Waste Toner Area, Finisher End Area, Output Tray Area, Input
	 * Tray Area, Document Stack Area, and Paper Jam Area
	 *  @param isTonerAreaUpdated
	 *            Toner flag
	 * @param isWasteTonerAreaUpdated
	 *            Waste Toner Flag
	 * @param isOutputTrayAreaUpdated
	 *            Output Tray flag
	 * @param isInputTrayAreaUpdated
	 *            Input Tray flag
	 * @param dispSystemInfo
	 *            CATS: DispSystemInfo
	 * @param supplyStates
	 *            CATS: SupplyStates
	 * @param jamStat
	 *            CATS: JamStat
	 * @param doorStat
	 *            CATS: DoorStat
	 */
	private void displayAllAreas(boolean isTonerAreaUpdated, boolean isWasteTonerAreaUpdated,
							  boolean isOutputTrayAreaUpdated, boolean isInputTrayAreaUpdated,
							  DispSystemInfo dispSystemInfo,
							  SupplyStates supplyStates,
							  JamStat jamStat,
							  DoorStat doorStat) {
		// Verify update display flag
		if (true == windowInstance.getIsDisplayed()) {
			// The first four areas redraw only when their flag is set; staple, jam, cover, punch
			// and all part rows redraw on every call.
			displayTonerArea(isTonerAreaUpdated, dispSystemInfo, supplyStates);
			displayWasteTonerArea(isWasteTonerAreaUpdated, dispSystemInfo);
			displayStapleEndArea(supplyStates);
			displayOutputTrayArea(isOutputTrayAreaUpdated, dispSystemInfo);
			displayInputTrayArea(isInputTrayAreaUpdated, dispSystemInfo);
			displayDocumentJamArea(jamStat);
			displayPaperJamArea(jamStat);
			displayCoverArea(doorStat);
			displayPunchWasteArea(supplyStates);
			displayDrumUnitArea(dispSystemInfo);
			displayMaintenanceKitArea(dispSystemInfo);
			displayPcduArea(dispSystemInfo);
			displayIntermediateTransferUnitArea(dispSystemInfo);
			displayFusingUnitArea(dispSystemInfo);
			displayTransferUnitArea(dispSystemInfo);
			displayMaintenanceKitAArea(dispSystemInfo);
			displayMaintenanceKitBArea(dispSystemInfo);
		}
	}

	/**
	 * Redraws every area with all four flags forced on, from the last stored responses, whenever a
	 * string ID is converted or all strings are cleared; areas hidden because an ID did not
	 * convert can appear this way without waiting for a poll that flags them.
	 */
	private StringIdConverter.IStringIdConvertListener mIStringIdConvertListener = new StringIdConverter.IStringIdConvertListener() {
		@Override
		public void notifyUpdateString(long updatedStringId, String convertResult) {
			//Refresh display.
			displayAllAreas(true, true, true, true, catsItems.dispSystemInfo,
					catsItems.supplyStates,
					catsItems.jamStat,
					catsItems.doorStat);
		}

		@Override
		public void notifyAllStringsCleared() {
			//Refresh display.
			displayAllAreas(true, true, true, true, catsItems.dispSystemInfo,
					catsItems.supplyStates,
					catsItems.jamStat,
					catsItems.doorStat);
		}
	};

	/**
	 * Timeout values given to every CatsClient built here, one new client per task run.
	 */
	private static final int INITIAL_CATSCLIENT_TIME_OUT = 1000;
	private static final int INITIAL_CATSCLIENT_READ_TIME_OUT = 600000;
	/**
	 * One-shot task scheduled by mCallbackHandler on message 0. It asks for part-life data with
	 * QUERY_KIND_PM_PARTS, adds id and parts_name pairs to pmPartsList, then posts a button update
	 * to handler: by ids when the map has any entry, by animation names otherwise.
	 */
	class DispSystemInfoTask extends TimerTask {
		public DispSystemInfoTask() {
			Log.i(TAG, "DispSystemInfoTask, create.");
		}

		@Override
		public void run() {
			Log.i(TAG, "DispSystemInfoTask, run.");
			if (catsItems == null) {
				return;
			}

			try {
				// Taken before the CatsClient call; PmPartsButtonRunnable matches against this
				// list, not one read later.
				List<String> animationPartsList = MovieInfoLoader.getInstance().getAnimationPartsList();
				Log.i(TAG, "DispSystemInfoTask, animationPartsList : " + animationPartsList);

				CatsClient catsClient = new CatsClient(INITIAL_CATSCLIENT_TIME_OUT,
						INITIAL_CATSCLIENT_READ_TIME_OUT);
				DispSystemInfo dispSystemInfo = catsClient.getDispSystemInfo(QUERY_KIND_PM_PARTS);

				if (dispSystemInfo == null) {
					Log.i(TAG, "DispSystemInfoTask, DispSystemInfo is null.");
					return;
				}

				if (dispSystemInfo.remain_disp_info_pm_parts == null) {
					Log.i(TAG, "DispSystemInfoTask, remain_disp_info_pm_parts is null.");
					return;
				}

				List<DispSystemInfo.RemainDispInfoPmPartsArray> pmPartsArray = dispSystemInfo.remain_disp_info_pm_parts.detail.array;
				if (pmPartsArray != null) {
					synchronized (pmPartsList) {
						// Stops at the first entry without a name, so entries after it are not
						// recorded. An id already in the map keeps its first name, and ids of 0
						// and empty names are skipped.
						for (DispSystemInfo.RemainDispInfoPmPartsArray pmParts: pmPartsArray) {
							if (pmParts.parts_name == null) {
								Log.i(TAG, "DispSystemInfoTask, parts_name : null");
								break;
							}
							if ((pmParts.parts_name.length() > 0)
									&& (pmParts.id != 0)
									&& !pmPartsList.containsKey(pmParts.id)) {
								pmPartsList.put(pmParts.id, pmParts.parts_name);
								Log.i(TAG, "DispSystemInfoTask, Put id : " + pmParts.id
										+ ", parts_name : " + pmParts.parts_name);
							}
						}
					}

					// No code in this class removes map entries, so once any entry exists every
					// later run takes the id path.
					if (pmPartsList.size() > 0) {
						PmPartsButtonRunnable pmPartsButtonRunnable = new PmPartsButtonRunnable(animationPartsList);
						handler.post(pmPartsButtonRunnable);
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								updateMovieButton();
							}
						});
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For each name in the animation list, finds the first map entry whose parts_name equals it
	 * and collects that id; with the map {10: P} and the list [P, Q] the result is [10], so only
	 * the fusing unit button shows. A null list leaves all buttons untouched.
	 */
	class PmPartsButtonRunnable implements Runnable {
		List<String> mPartsNameList = null;
		List<Integer> mPmPartsIdList = new ArrayList<Integer>();

		public PmPartsButtonRunnable(List<String> partsNameList) {
			if (partsNameList != null) {
				mPartsNameList = partsNameList;
			}
		}

		@Override
		public void run() {
			if (mPartsNameList != null) {
				int id;
				synchronized (pmPartsList) {
					for (String partsName: mPartsNameList) {
						Iterator<Map.Entry<Integer, String>> iterator = pmPartsList.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<Integer, String> entry = iterator.next();
							if (entry.getValue().equals(partsName)) {
								id = entry.getKey();
								mPmPartsIdList.add(id);
								Log.i(TAG, "PmPartsButtonRunnable, Add id : " + id );
								break;
							}
						}
					}
				}
				updateMovieButton(mPmPartsIdList);
			}
		}
	}

	/**
	 * Polling step run on the timer thread. Its flags live in the task, and display() creates a
	 * new task, so each display() starts with a first pass that fetches everything and marks all
	 * four flagged areas for update.
	 */
	class GetDataTask extends TimerTask {

		private boolean isDisplayedFirst = true;
		private boolean isTonerAreaUpdated = true;
		private boolean isWasteTonerAreaUpdated = true;
		private boolean isOutputTrayAreaUpdated = true;
		private boolean isInputTrayAreaUpdated = true;

		@Override
		public void run() {
			// Verify update display flag
			if ((false == windowInstance.getIsDisplayed())) {
				return;
			}

			// Verify if catsItems is NULL
			if (catsItems == null) {
				return;
			}

			CatsClient catsClient = new CatsClient(INITIAL_CATSCLIENT_TIME_OUT,
					INITIAL_CATSCLIENT_READ_TIME_OUT);
			try {
				if (isDisplayedFirst == true) {
					// Obtain CATS first time
					catsItems.jamStat = catsClient.getJamStat();
					catsItems.doorStat = catsClient.getDoorStat();
					catsItems.supplyStates = catsClient.getSupplyStates();
					// The first pass uses the fixed query kinds 255 and 256 and keeps the second
					// response only for machineCategory.
					catsItems.dispSystemInfo = catsClient
							.getDispSystemInfo(255);
					catsItems.dispSystemInfoMachine = catsClient
							.getDispSystemInfo(256);
					// A missing machine info or machine_disp_info sets the layout type to 0, which
					// takes the "other machines" sizes. Until this pass runs, machineCategory stays
					// -1 and the input tray area is kept hidden.
					if ((catsItems.dispSystemInfoMachine == null)
							|| (catsItems.dispSystemInfoMachine.machine_disp_info == null)) {
						Log.d(TAG, "machine_disp_info Null");
						machineCategory = 0;
					} else {
						// Store the obtained layout type
						machineCategory = catsItems.dispSystemInfoMachine.machine_disp_info.layout_type;
						Log.d(TAG, "machineCategory = " + machineCategory);
					}
					Logging();
				} else {
					Log.d(TAG, "2nd or Later Trial");
					// Obtain CATS from second time
					catsItems.jamStat = catsClient.getJamStat();
					catsItems.doorStat = catsClient.getDoorStat();
					catsItems.supplyStates = catsClient.getSupplyStates();
					catsItems.pltFdTrayStat = catsClient.getPltFdTrayStat();
					catsItems.pltExTrayStat = catsClient.getPltExTrayStat();

					// Request DispSystemInfo only for the categories whose result is set
					int kind = catsItems.pltFdTrayStat.result * 1
							+ catsItems.pltExTrayStat.result * 2
							+ catsItems.supplyStates.result * 252;
					Log.d(TAG, "kind = " + kind);
					if (kind > 0) {
						catsItems.dispSystemInfo = catsClient.getDispSystemInfo(kind);
					}
					Logging();

					// Each flag is true only while its result is 1; as task fields they keep the
					// previous pass's values when a pass throws before reaching here.
					isTonerAreaUpdated = (catsItems.supplyStates.result == 1);
					isWasteTonerAreaUpdated = (catsItems.supplyStates.result == 1);
					isInputTrayAreaUpdated = (catsItems.pltFdTrayStat.result == 1);
					isOutputTrayAreaUpdated = (catsItems.pltExTrayStat.result == 1);
				}
			} catch (IOException e1) {
				// The IOException is only printed; the redraw is still posted with whatever
				// catsItems holds, including fields this pass replaced before the failure.
				e1.printStackTrace();
			}

			// If "1" of result is obtained, reflect on UI by setting flag
			final boolean isTonerAreaUpdatedMain = isTonerAreaUpdated;
			// The anonymous runnable can only capture effectively final locals, and the copies
			// also freeze this pass's flags; the catsItems fields, by contrast, are read when the
			// runnable runs, so a later poll may have replaced them by then.
			final boolean isWasteTonerAreaUpdatedMain = isWasteTonerAreaUpdated;
			final boolean isOutputTrayAreaUpdatedMain = isOutputTrayAreaUpdated;
			final boolean isInputTrayAreaUpdatedMain = isInputTrayAreaUpdated;

			// Update Display Area element
			handler.post(new Runnable() {
				public void run() {
					displayAllAreas(isTonerAreaUpdatedMain,
							isWasteTonerAreaUpdatedMain,
							isOutputTrayAreaUpdatedMain,
							isInputTrayAreaUpdatedMain,
							catsItems.dispSystemInfo,
							catsItems.supplyStates,
							catsItems.jamStat,
							catsItems.doorStat);
				}
			});

			// Set flag for second time to re display details area
			isDisplayedFirst = false; // for second & subsequent times
		}
	}

	/**
	 * Bound to the main looper explicitly, unlike handler. Message 0 replaces subTimer and runs a
	 * fresh DispSystemInfoTask at once on its thread; message 23 asks MovieStateManager to remove
	 * the movie button. Returning true marks every message as handled, and other codes are
	 * ignored.
	 */
	private Handler mCallbackHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					DispSystemInfoTask dispSystemInfoTask = new DispSystemInfoTask();
					if (subTimer != null) {
						subTimer.cancel();
					}
					subTimer = new Timer();
					subTimer.schedule(dispSystemInfoTask, 0);
					break;

				case 23:
					MovieStateManager.getInstance(context).pushedRemoveMovieButton();
					break;

				default:
					break;
			}
			return true;
		}
	});

	/**
	 * Part id to parts_name, filled only by DispSystemInfoTask. It is also the lock for every
	 * access from the click handlers, that task and PmPartsButtonRunnable, and entries are only
	 * ever added.
	 */
	private HashMap<Integer, String> pmPartsList = new HashMap<Integer, String>();

	/**
	 * Shows the movie button only for ids 13 (PCDU), 7 (transfer unit), 8 (intermediate transfer
	 * unit), 10 (fusing unit), 18 and 19 (maintenance kit A and B). These match the pmPartId each
	 * area passes to displayPmParts and the keys the click handlers look up. Every button whose id
	 * is absent is set to GONE, including for a null or empty list. Nothing is done once the window
	 * is removed.
	 */
	private void updateMovieButton(List<Integer> pmPartsIdList) {
		// A parts answer that arrives after remove() finds no views to update.
		if (!windowInstance.getIsDisplayed()) {
			return;
		}
		int visibilityPcdu = View.GONE;
		int visibilityTransferUnit = View.GONE;
		int visibilityIntermediateTransferUnit = View.GONE;
		int visibilityFusingUnit = View.GONE;
		int visibilityMaintenanceKitA = View.GONE;
		int visibilityMaintenanceKitB = View.GONE;
		if (pmPartsIdList != null) {
			for (int id: pmPartsIdList) {
				Log.i(TAG, "updateMovieButton, id : " + id);
				switch (id){
					case 13:
						visibilityPcdu = View.VISIBLE;
						break;

					case 7:
						visibilityTransferUnit = View.VISIBLE;
						break;

					case 8:
						visibilityIntermediateTransferUnit = View.VISIBLE;
						break;

					case 10:
						visibilityFusingUnit = View.VISIBLE;
						break;

					case 18:
						visibilityMaintenanceKitA = View.VISIBLE;
						break;

					case 19:
						visibilityMaintenanceKitB = View.VISIBLE;
						break;

					default:
						Log.i(TAG, "updateMovieButton, id : " + id + " is illegal.");
						break;
				}
			}
		}
		viewItems.btPcdu.setVisibility(visibilityPcdu);
		viewItems.btTransferUnit.setVisibility(visibilityTransferUnit);
		viewItems.btIntermediateTransferUnit.setVisibility(visibilityIntermediateTransferUnit);
		viewItems.btFusingUnit.setVisibility(visibilityFusingUnit);
		viewItems.btMaintenanceKitA.setVisibility(visibilityMaintenanceKitA);
		viewItems.btMaintenanceKitB.setVisibility(visibilityMaintenanceKitB);
	}

	/**
	 * Name-based fallback used while pmPartsList is empty. It covers only the PCDU, intermediate
	 * transfer and fusing buttons, the same three whose click handlers have a name fallback; the
	 * transfer unit and kit A and B buttons keep their last visibility.
	 */
	private void updateMovieButton() {
		if (!windowInstance.getIsDisplayed()) {
			return;
		}
		List<String> animationList = MovieInfoLoader.getInstance().getAnimationPartsList();
		// Any one of the four PCDU names is enough to show the PCDU button.
		if (animationList.contains("pcdu_pm_end_k")
				|| animationList.contains("pcdu_pm_end_y")
				|| animationList.contains("pcdu_pm_end_m")
				|| animationList.contains("pcdu_pm_end_c")) {
			viewItems.btPcdu.setVisibility(View.VISIBLE);
		} else {
			viewItems.btPcdu.setVisibility(View.GONE);
		}

		if (animationList.contains("intermediate_transfer_unit_pm_end")) {
			viewItems.btIntermediateTransferUnit.setVisibility(View.VISIBLE);
		} else {
			viewItems.btIntermediateTransferUnit.setVisibility(View.GONE);
		}

		if (animationList.contains("fusing_unit_pm_end")) {
			viewItems.btFusingUnit.setVisibility(View.VISIBLE);
		} else {
			viewItems.btFusingUnit.setVisibility(View.GONE);
		}
	}
}
