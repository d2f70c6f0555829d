/*
 * Shows a job-detail panel inside a ViewAnimator. It inflates a layout, appends it as a child,
 * advances the animator to it, and fills its text fields from a system job or, when that is null,
 * from a printer job. The panel stays until removeDialog runs, which happens from the OK button
 * (posted to the main looper) or from a back-key message delivered to dispTransHandler, the
 * listener registered with DispTransContext while the panel is shown. mIsDisplayed guards against
 * a second show or a second removal, and mParent and mRoot hold references only while the panel is
 * displayed. Touch presses on the panel and button renew the auto-reset timer.
 */
package jp.co.velralio.advop.stateinfo.app.currentjob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.Calendar;

import jp.co.velralio.advop.cats.resources.SystemJob;
import jp.co.velralio.advop.stateinfo.R;
import jp.co.velralio.advop.stateinfo.app.AutoResetTimer;
import jp.co.velralio.advop.stateinfo.app.BackKey;
import jp.co.velralio.advop.stateinfo.app.disptrans.DispTransContext;
import jp.co.velralio.advop.stateinfo.common.Buzzer;
import jp.co.velralio.advop.stateinfo.common.DateFormatting;
import jp.co.velralio.advop.stateinfo.common.ParamDefinition;
import jp.co.velralio.advop.stateinfo.common.StringModifying;
import jp.co.velralio.advop.stateinfo.common.webapi.resource.PrinterJob;

/**
 *画面遷移可能なジョブ詳細ダイアログ
 */
public class DialogJobDetail {
	
	/**
	 * Builds and shows the panel, returning at once if it is already showing or parent is null.
	 * The system job wins when both jobs are given; if both are null, the fields keep the layout's
	 * defaults.
	 */
	public synchronized void showDialog(ViewAnimator parent, SystemJob sys_job, PrinterJob prt_job, int no) {
		
		if(mIsDisplayed || parent == null) {
			return;
		}
		// The flag is set before any view work, so a second call made during the build returns at
		// the guard above.
		mIsDisplayed = true;
		
		mParent = parent;
		// The panel is inflated without a parent and attached only through addView, so the
		// ViewAnimator owns it until removeDialog detaches it.
		mRoot = mInflater.inflate(R.layout.dialog_job_detail, null);
		mRoot.setOnTouchListener(mTouchListener);
		mParent.addView(mRoot);
		// The panel is appended as the last child, and showNext advances the animator's displayed
		// child by one.
		mParent.showNext();
		
		BackKey.getInstance(mContext).setEnabled(true);
		// The listener is registered here and removed in removeDialog, so back-key messages reach
		// dispTransHandler only while the panel is shown.
		DispTransContext.getInstance(mContext).addDispTransListener(dispTransHandler);
		
		View dialog_bt_ok = mRoot.findViewById(R.id.dialog_bt_ok);
		dialog_bt_ok.setOnTouchListener(mTouchListener);
		dialog_bt_ok.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Closing is posted to the main-looper handler, so it runs on the main thread
				// after the click dispatch returns.
				mHandler.post(new Runnable() {						
					@Override
					public void run() {
						closeButtonClicked();
					}
				});
			}
		});
		
		if(sys_job != null){			
			((TextView)mRoot.findViewById(R.id.detail_no)).setText
					(StringModifying.getInstance().getNotWordWrappedString(String.format("%1$04d", sys_job.rsv_id)));
			((TextView)mRoot.findViewById(R.id.detail_page)).setText
					(StringModifying.getInstance().getNotWordWrappedString(String.valueOf(sys_job.org_num)));
			((TextView)mRoot.findViewById(R.id.detail_username)).setText
					(StringModifying.getInstance().getNotWordWrappedString(String.valueOf(sys_job.usr_name)));
			((TextView)mRoot.findViewById(R.id.detail_set)).setText(String.valueOf(sys_job.set));
			((TextView)mRoot.findViewById(R.id.detail_docname)).setText
					(StringModifying.getInstance().getNotWordWrappedString(JobListLoader.getInstance(mContext).getMaskedDocumentName(sys_job)));		
				
	        // rsv_time is in seconds and is copied into a long before being multiplied by 1000, so
	        // the product is computed in long arithmetic. For example, 1,700,000,000 s becomes
	        // 1,700,000,000,000 ms without int overflow.
	        long tmp = sys_job.rsv_time;
	        long l = 1000 * tmp;
	        ((TextView)mRoot.findViewById(R.id.detail_reserve_time)).setText(
					createDateString(l));
	        
	        // These are debug logs that compare the reservation time with the current clock.
	        Log.d(TAG, "sys_job.rsv_time :"+ sys_job.rsv_time +" l:" + l);
	        Log.d(TAG, "currenttime :"+ createDateString(System.currentTimeMillis()) + " val:" + System.currentTimeMillis());
	        
			// map the system job's application id to its function label
			switch(sys_job.apli_id) {
			case 3:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_copy);
				break;
				
			case 4:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_docbox_netfile);
				break;
				
			case 5:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_fax);
				break;
				
			case 6:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer);
				break;
					
			case 9:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_docbox);
				break;
				
			case 14:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_connect);
				break;
				
			// Application ids 16 and 17 share one label.
			case 16:
			case 17:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_docbox_wim);
				break;
				
			// Any id not listed above gets the generic label. After the switch, finish_time in
			// seconds is shown rounded up to whole minutes: 61 gives (61+59)/60 = 2, 60 gives 1,
			// and zero or negative leaves the field empty.
			default:
				((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_other);
				break;
			}
			
			// set time
			if(sys_job.finish_time > 0) {
				((TextView)mRoot.findViewById(R.id.detail_time)).setText(String.valueOf((sys_job.finish_time + 59) / 60) 
						+ mContext.getResources().getString(R.string.joblist_text_detail_time_unit));
			}else{
				((TextView)mRoot.findViewById(R.id.detail_time)).setText("");
			}
		}else if(prt_job != null){
			((TextView)mRoot.findViewById(R.id.detail_no)).setText("----");
			((TextView)mRoot.findViewById(R.id.detail_page)).setText(String.valueOf(prt_job.create_page));
			((TextView)mRoot.findViewById(R.id.detail_username)).setText(String.valueOf(prt_job.userid));
			((TextView)mRoot.findViewById(R.id.detail_set)).setText(String.valueOf(prt_job.copies));
			((TextView)mRoot.findViewById(R.id.detail_docname)).setText
				(JobListLoader.getInstance(mContext).getMaskedDocumentName(prt_job));
			((TextView)mRoot.findViewById(R.id.detail_reserve_time)).setText(prt_job.date + " " + prt_job.time);
			
			// Printer jobs have no reservation number or elapsed time, so those fields show
			// dashes. The function label comes from the job_mode chain below, where JOBMODE_UNDEF
			// shares the keep-in label with JOBMODE_KEEP_IN and an unmatched mode leaves the field
			// empty.
			Log.d(TAG, "Printer Job : job_mode = " + prt_job.job_mode);
	        if(PrinterJob.JOBMODE_UNDEF.equals(prt_job.job_mode))
	        {
	            ((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_keep_in);
	        }
	        else if(PrinterJob.JOBMODE_NORMAL.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_normal);
	        }
	        else if(PrinterJob.JOBMODE_STORED.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_stored);
	        }
	        else if(PrinterJob.JOBMODE_PROOF_IN.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_proof_in);
	        }
			else if(PrinterJob.JOBMODE_PROOF_OUT.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_proof_out);
	        }
	        else if(PrinterJob.JOBMODE_SECURE_IN.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_secure_in);
	        }
	        else if(PrinterJob.JOBMODE_SECURE_OUT.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_secure_out);
	        }
	        else if(PrinterJob.JOBMODE_PAUSE_IN.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_pause_in);
	        }
	        else if(PrinterJob.JOBMODE_PAUSE_OUT.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_pause_out);
	        }
	        else if(PrinterJob.JOBMODE_KEEP_IN.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_keep_in);
	        }
	        else if(PrinterJob.JOBMODE_KEEP_OUT.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_keep_out);
	        }
	        else if(PrinterJob.JOBMODE_REPORT.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_report);
	        }
	        else if(PrinterJob.JOBMODE_MAIL.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_mail);
	        }
	        else if(PrinterJob.JOBMODE_MEDIA_PRINT.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_media_print);
	        }
	        else if(PrinterJob.JOBMODE_HTML.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_html);
	        }
	        else if(PrinterJob.JOBMODE_SDK.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_sdk);
	        }
	        else if(PrinterJob.JOBMODE_KEEP_IN_WITH_PRINT.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_keep_in_with_print);
	        }
	        else if(PrinterJob.JOBMODE_IPDS.equals(prt_job.job_mode))
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText(R.string.joblist_text_detail_app_printer_ipds);
	        }
	        else
	        {
	        	((TextView)mRoot.findViewById(R.id.detail_function)).setText("");
	        }
	        
			((TextView)mRoot.findViewById(R.id.detail_time)).setText("----");
		}
	}
	
	/**
	 * Converts epoch milliseconds to calendar fields in the default time zone and passes year,
	 * month, day, hour and minute to DateFormatting. Seconds are dropped.
	 */
	private String createDateString(long time) {
		
		Calendar calender = Calendar.getInstance();
		calender.setTimeInMillis(time);
		
		int year = calender.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so January (0) becomes 1 here.
		int month = calender.get(Calendar.MONTH) + 1;
		int day = calender.get(Calendar.DATE);
		int hour = calender.get(Calendar.HOUR_OF_DAY);
		int min = calender.get(Calendar.MINUTE);

		return DateFormatting.getInstance().
				getDateStringFromLocalTime(year, month, day, hour, min);			

	}
	
	/**
	 * Tears the panel down in a fixed order: unregister the listener, clear the flag, detach the
	 * view, drop references, then notify DispTransContext. A second call finds the flag cleared
	 * and does nothing.
	 */
	public synchronized void removeDialog() {
		if(mIsDisplayed) {
			
			// The listener is removed before the view goes, so a later back-key message is not
			// routed to a panel that no longer exists.
			DispTransContext.getInstance(mContext).removeDispTransListener(dispTransHandler);
			
			mIsDisplayed = false;
			mParent.removeView(mRoot);
			mParent = null;
			mRoot = null;
			DispTransContext.getInstance(mContext).closeDialog();
		}
	}
	
//--------------------------------------------------------------------------
//private methods
//--------------------------------------------------------------------------
	private void closeButtonClicked() {
		// Both the OK button and the back key reach this method, so both give the key-click sound
		// before the panel is removed.
		Buzzer.onBuzzer(Buzzer.KEY_CLICK);
		removeDialog();
	}
	
//--------------------------------------------------------------------------	
	final Context mContext;
	final LayoutInflater mInflater;
	private ViewAnimator mParent;
	private View mRoot;
	/**
	 * This flag is true from the start of showDialog until removeDialog clears it. Both of those
	 * methods are synchronized on this instance.
	 */
	private volatile boolean mIsDisplayed = false;
	/**
	 * This handler is bound to the main looper and runs the OK-button close.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Stores the context, which is used for the inflater, resources and the singleton lookups.
	 */
	public DialogJobDetail(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
    /**
     * ジョブ詳細ポップアップダイアログにタッチイベントが発生した場合、自動リセットタイマーを再延長する。
     */
    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN renews the timer, so one press sends one nop, however many move
			// events follow.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AutoResetTimer.sendNop(mContext);
			}
            // Returning false leaves the touch unconsumed, so the OK button's click listener still
            // fires.
            return false;
    	}
    };
	
	/**
	 * Messages from DispTransContext are delivered on the main looper, so the close runs on the UI
	 * thread.
	 */
	Handler dispTransHandler = new Handler(Looper.getMainLooper(),
			new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// Only the back-key action is acted on; any other what value is ignored.
					switch (msg.what) {
					// back key pressed while the dialog is shown
					case ParamDefinition.DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED:
						Log.d(TAG, "dispTransHandler DISPTRANS_ACTION_DIALOG_BACKKEY_PRESSED");
						closeButtonClicked();
						break;
					}
					// Every message is reported as handled, including those ignored above.
					return true;
				}
			});	
	
//--------------------------------------------------------------------------
//	DEBUG Log
//--------------------------------------------------------------------------
	private static final String TAG = "StateInfo:"
			+ DialogJobDetail.class.getSimpleName();	
}
