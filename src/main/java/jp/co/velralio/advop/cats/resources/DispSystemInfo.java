package jp.co.velralio.advop.cats.resources;

import java.util.List;

/**
 * Display data for the panel's system information. Every nested class is an inner (non-static)
 * class, so creating one needs an enclosing DispSystemInfo instance. The query kinds 0x01, 0x02
 * and 0xfc OR together to 0xFF (QUERY_KIND_ALL). QUERY_KIND_MACHINE (0x100) lies outside that
 * mask, so ALL does not include it.
 */
public class DispSystemInfo extends Resource{

	/** @brief 機種カテゴリ設定　通常機 */
	public static final int MACHINE_CATEGORY_NORMAL = 0;
	/** @brief 機種カテゴリ設定　ワイド機  */
	public static final int MACHINE_CATEGORY_WIDE = 1;
	/**
	 * @name 問い合わせ種別
	 */
	/** @brief 問い合わせ種別：全データ */
	public static final int QUERY_KIND_ALL = 0xFF;
	/** @brief 問い合わせ種別：フロントドアトレイ */
	public static final int QUERY_KIND_FDTRAY = 0x01;
	/** @brief 問い合わせ種別：外部給紙 */
	public static final int QUERY_KIND_EXTRAY = 0x02;
	/** @brief 問い合わせ種別：マシン情報 */
	public static final int QUERY_KIND_MACHINE = 0x100;
	/** @brief 問い合わせ種別：PLT&FD給紙 */
	public static final int QUERY_KIND_PLT_SPLY = 0xfc;
	/** @name 機種情報：ファクス機能 */
	/** @brief ファクス機能：未サポート */
	public static final int MACHINE_FAX_UNSUPPORTED = 0;
	/** @brief ファクス機能：サポート */
	public static final int MACHINE_FAX_SUPPORTED = 1;
	/** @name 回復対象情報 */
	/** @brief 回復対象：表示 */
	public static final int RECOVERY_DISP = 1;
	/** @brief 回復対象：非表示 */
	public static final int RECOVERY_NOT_DISP = 0;
	/**
	 * @name フロントドアトレイ情報
	 */
	public static final int FD_REMAIN_NOT_DISPLAYED = -1;				///<残量が表示されない場合を示す値
	/**
	 * All three front-door sentinels are -1, so a field holding -1 cannot tell which of them was
	 * meant.
	 */
	public static final int FD_REMAIN_MAX_NOT_DISPLAYED = -1;				///<最大残量が表示されない場合を示す値
	public static final int FD_TANDEM_REMAIN_NOT_DISPLAYED = -1;			///<タンデム可能かどうかが不明な場合を示す値
	/**
	 * These icon codes run from 0 to 3. They are shared by front-door and external trays.
	 */
	public static final int FD_ICON_NORMAL = 0;							///<FD/EX共通アイコン通常
	public static final int FD_ICON_TANDEM = 1;							///<FD/EX共通アイコンタンデム
	public static final int FD_ICON_MANUAL = 2;							///<FD/EX共通アイコンマニュアル
	public static final int FD_ICON_ROLL = 3; 							///<FD/EX共通アイコンロール
	/// @brief モデル種別(ワイド機/通常機)
	public int type;
	/// @brief トナー/プロセスユニット系の識別用変数
	public static final int REMAIN_TONER_COLOR_NONE = 0;           ///< 表示しない（無し）
	/**
	 * Color codes run from 0 to 6. RED is meant only for waste toner, and 0 means nothing is
	 * drawn.
	 */
	public static final int REMAIN_TONER_COLOR_BLACK = 1;          ///< ブラック
	public static final int REMAIN_TONER_COLOR_CYAN = 2;           ///< シアン
	public static final int REMAIN_TONER_COLOR_MAGENTA = 3;        ///< マゼンダ
	public static final int REMAIN_TONER_COLOR_YELLOW = 4;         ///< イエロー
	public static final int REMAIN_TONER_COLOR_RED = 5;            ///< 赤（廃トナー専用）
	public static final int REMAIN_TONER_COLOR_FIVE = 6;           ///< 5色目（蛍光）
	/**
	 * Icon type codes run from 0 to 3. Value 3 is the ink gauge with left and right buttons.
	 */
	public static final int REMAIN_TONER_ICON_TYPE_NONE = 0;        ///< 表示しない（無し）
	public static final int REMAIN_TONER_ICON_TYPE_REMAIN = 1;      ///< 残量ゲージが出るもの
	public static final int REMAIN_TONER_ICON_TYPE_SPNNR = 2;       ///< スピナーが回るもの
	public static final int REMAIN_TONER_ICON_TYPE_REMAIN_INK = 3;  ///< 残量ゲージがINK（左右ボタン付き）
	///@brief 表示種別：TONER
	public static final int REMAIN_TONER_ID_TONER = 1;
	///@brief 表示種別：STAPLE
	public static final int REMAIN_TONER_ID_STAPLE = 2;
	///@brief 表示種別：RING
	public static final int REMAIN_TONER_ID_RING = 3;
	///@brief 表示種別：PASTE
	public static final int REMAIN_TONER_ID_PASTE = 4;
	///@brief 表示種別：STAMP
	public static final int REMAIN_TONER_ID_STAMP = 5;
	///@brief 表示種別：WASTE_TONER
	public static final int REMAIN_TONER_ID_WASTE_TONER = 6;
	///@brief 表示種別：PATHCOPY
	public static final int REMAIN_TONER_ID_PATHCOPY = 7;
	///@brief 表示種別：BELT
	public static final int REMAIN_TONER_ID_BELT = 8;
	///@brief 表示種別：FUSEROFF_PATHCOPY
	public static final int REMAIN_TONER_ID_FUSEROFF_PATHCOPY = 9;
	///@brief 表示種別：FUSEROFF
	public static final int REMAIN_TONER_ID_FUSEROFF = 10;
	///@brief 表示種別：FUSEROILOFF
	public static final int REMAIN_TONER_ID_FUSEROILOFF = 11;
	///@brief 表示種別：DEVELOPER
	public static final int REMAIN_TONER_ID_DEVELOPER = 12;
	///@brief 表示種別：PCU
	public static final int REMAIN_TONER_ID_PCU = 13;
	///@brief 表示種別：DEVCLEANER
	public static final int REMAIN_TONER_ID_DEVCLEANER = 14;
	///@brief 表示種別：MAINTENANCE
	public static final int REMAIN_TONER_ID_MAINTENANCE = 15;
	///@brief 表示種別：FIX_PIRIOD_PARTS
	public static final int REMAIN_TONER_ID_FIX_PIRIOD_PARTS = 16;
	///@brief 表示種別：DRAM
	public static final int REMAIN_TONER_ID_DRAM = 17;
	///@brief 表示種別：MAINTENANCE_A
	public static final int REMAIN_TONER_ID_MAINTENANCE_A = 18;
	///@brief 表示種別：MAINTENANCE_B
	public static final int REMAIN_TONER_ID_MAINTENANCE_B = 19;
	///@brief 表示種別：TRIMMER
	public static final int REMAIN_TONER_ID_TRIMMER = 20;
	/// @brief 残量が表示されない場合を示す値
	public static final int REMAIN_TONER_REMAIN_NOT_DISPLAYED = -1;
	/// @brief 最大残量が表示されない場合を示す値
	public static final int REMAIN_TONER_REMAIN_MAX_NOT_DISPLAYED = -1;
	/// @brief 廃トナー表示判定　非表示
	public static final int WASTTONER_DISP_NOT_DISPLAYED = 0;
	/// @brief 廃トナー表示判定　表示
	public static final int WASTTONER_DISP_DISPLAYED = 1;

	///@brief 表示種別：TONER
	public static final int SUPPLY_TONER_ID_TONER = 1;
	///@brief 表示種別：STAPLE
	public static final int SUPPLY_TONER_ID_STAPLE = 2;
	///@brief 表示種別：RING
	public static final int SUPPLY_TONER_ID_RING = 3;
	///@brief 表示種別：PASTE
	public static final int SUPPLY_TONER_ID_PASTE = 4;
	///@brief 表示種別：STAMP
	public static final int SUPPLY_TONER_ID_STAMP = 5;
	///@brief 表示種別：WASTE_TONER
	public static final int SUPPLY_TONER_ID_WASTE_TONER = 6;
	///@brief 表示種別：PATHCOPY
	public static final int SUPPLY_TONER_ID_PATHCOPY = 7;
	///@brief 表示種別：BELT
	public static final int SUPPLY_TONER_ID_BELT = 8;
	///@brief 表示種別：FUSEROFF_PATHCOPY
	public static final int SUPPLY_TONER_ID_FUSEROFF_PATHCOPY = 9;
	///@brief 表示種別：FUSEROFF
	public static final int SUPPLY_TONER_ID_FUSEROFF = 10;
	///@brief 表示種別：FUSEROILOFF
	public static final int SUPPLY_TONER_ID_FUSEROILOFF = 11;
	///@brief 表示種別：DEVELOPER
	public static final int SUPPLY_TONER_ID_DEVELOPER = 12;
	///@brief 表示種別：PCU
	public static final int SUPPLY_TONER_ID_PCU = 13;
	///@brief 表示種別：DEVCLEANER
	public static final int SUPPLY_TONER_ID_DEVCLEANER = 14;
	///@brief 表示種別：MAINTENANCE
	public static final int SUPPLY_TONER_ID_MAINTENANCE = 15;
	///@brief 表示種別：FIX_PIRIOD_PARTS
	public static final int SUPPLY_TONER_ID_FIX_PIRIOD_PARTS = 16;
	///@brief 表示種別：DRAM
	public static final int SUPPLY_TONER_ID_DRAM = 17;
	///@brief 表示種別：MAINTENANCE_A
	public static final int SUPPLY_TONER_ID_MAINTENANCE_A = 18;
	///@brief 表示種別：MAINTENANCE_B
	public static final int SUPPLY_TONER_ID_MAINTENANCE_B = 19;
	///@brief 表示種別：TRIMMER
	public static final int SUPPLY_TONER_ID_TRIMMER = 20;
	/**
	* @struct MACHINE_DISP_INFO
	* @brief 本機情報の表示に関する情報
	 */
	public class MachineDispInfo {
		public int layout_type;		///< 機種カテゴリ
		public int fax_func;		///< ファクス機能サポートの有無
	};
	
	/**
	 * Object fields default to null in Java, so this stays null until it is assigned.
	 */
	public MachineDispInfo machine_disp_info;
	
	/**
	 * @struct RECOVERY_DISP_INFO
	 * @brief 回復対象の表示判定に使用する情報
	 */
	public class RecoveryDispInfo {
		/**
		 * Each flag compares against RECOVERY_DISP (1) or RECOVERY_NOT_DISP (0).
		 */
		public int punch_cut;		///< ユニットカット類(パンチカット用)の表示判定 0:非表示 1:表示
		public int paper_cut;		///< ユニットカット類(ステープル/ＩＳカット用)の表示判定 0:非表示 1:表示
		public int staple_cut;		///< ユニットカット類(ステイプルカット用)の表示判定 0:非表示 1:表示
		public int toner;			///< 負電荷両面トナー(負電荷両面トナー用)の表示判定 0:非表示 1:表示
		public int paste;			///< 負電荷両面トナー(紙のり用)の表示判定 0:非表示 1:表示
		public int ring;			///< 負電荷両面トナー(リング用)の表示判定 0:非表示 1:表示
		public int wst_paper_cut;	///< ユニットカット類(断紙処理トレイ用)の表示判定0:非表示1:表示
		public int wst_toner;		///< 負電荷両面トナー(廃トナー用)の表示判定 0:非表示 1:表示
		public int staple;			///< ステープルの表示判定0:非表示1:表示
	};
	
	public RecoveryDispInfo recovery_disp_info;
	
	public class FinisherDispInfoDetail {
		/**
		 * The list stays null until it is assigned. Check it before iterating.
		 */
		public List<FinisherDispInfoArray> array;
	}
	
	public class FinisherDispInfoArray extends Resource {
		public int lang_id;   //< 外部フィニッシャタイプを示す文字ID
	}

	/**
	 * @struct REMAIN_TONER_DISP_INFO
	 * @brief トナー/プロセスユニットのレイアウト情報
	 */
	public class RemainDispInfoToner{
		public int title;							         ///< タイトル　表示文字列リソースID
		public int button_name_lang_id;						 ///< ボタンの場合インクの名前を表す文字ID　それ以外の場合は0
		public RemainDispInfoTonerDetail detail;
	};
	
	public RemainDispInfoToner remain_disp_info_tonner;

	/**
	 * @struct REMAIN_TONER_ARRAY
	 * @brief トナー/プロセスユニットの表示情報
	 */
	public class RemainDispInfoTonerArray extends Resource {
		/**
		 * Takes the REMAIN_TONER_ID_* values, 1 to 20.
		 */
		public int id;											 ///< トナー種別
		/**
		 * Only 0x00 to 0x02 are listed as states.
		 */
		public int icon_stat;									 ///< トナー/PUアイコンの表示状態
														 		 ///< 0x00:消灯状態
														 		 ///< 0x01:点滅状態
														 		 ///< 0x02:点灯状態
		public int icon_type;									 ///< トナーICONの表示種別
														 		 ///< 0x00:表示しない
														 		 ///< 0x01:残量ゲージが出るもの
														 		 ///< 0x02:スピナーが回るもの
		public int color;                                        ///< トナーの色で色分けをするかどうか
		/**
		 * This can be REMAIN_TONER_REMAIN_NOT_DISPLAYED (-1). Before computing a fill ratio, check
		 * that both values are non-negative and that remain_max is not 0. Example: 30 of 120 gives
		 * 25%.
		 */
		public int remain;										 ///< トナー残量
		public int remain_max;									 ///< トナー容量
		/**
		 * 0 means the entry is not a message.
		 */
		public int msg_lang_id;       							 ///< メッセージの場合サプライ種類を表す文字ID それ以外の場合は0
		public int button_name_lang_id;						     ///< ボタンの場合インクの名前を表す文字ID それ以外の場合は0

	};

	public class RemainDispInfoTonerDetail{
		public List<RemainDispInfoTonerArray> array;
	}

	/**
	 * @brief サプライ名情報
	 */
	public class SupplyNameDispInfoArray extends Resource{
		/**
		 * SUPPLY_TONER_ID_* use the same numbering 1 to 20 as REMAIN_TONER_ID_*, so ids match
		 * across the remain and supply-name lists.
		 */
		public int id;                                           ///< トナー種別
		public int title;                                        ///< サプライ名表示用のタイトル
		public String name;                                      ///< サプライ名称の文字列
		/**
		 * Holds a string ID, alongside the literal name field above.
		 */
		public int name_langid;                                  ///< サプライ名称の文字列ID
	};

	public class SupplyNameDispInfoDetail{
		public List<SupplyNameDispInfoArray> array;
	}

	public class SupplyNameDispInfo{
		public SupplyNameDispInfoDetail detail;
	};

	public SupplyNameDispInfo supply_name_disp_info;

	/**
	 * @struct REMAIN_PM_PARTS_DISP_INFO
	 * @brief トナー/プロセスユニット以外のレイアウト情報
	 */
	public class RemainDispInfoPmParts{
		public RemainDispInfoPmPartsDetail detail;
	};
	
	public RemainDispInfoPmParts remain_disp_info_pm_parts;
	
	/**
	 * @struct REMAIN_PM_PARTS_ARRAY
	 * @brief トナー/プロセスユニット以外の表示情報
	 */
	public class RemainDispInfoPmPartsArray extends Resource{
		public String parts_name;               ///< 部品名（カタカナ表記）
		public int title;					    ///< タイトル　表示文字列リソースID
		public int id;							///< トナー種別
		/**
		 * Same -1 "not displayed" rule as the toner remain value. Guard against it and against a
		 * remain_max of 0 before dividing.
		 */
		public int remain;                      ///< トナー残量
		public int msg_lang_id;                 ///< メッセージの場合部品名称を表す文字ID それ以外の場合は0
		public int remain_max;					///< トナー容量
		/**
		 * Per its own note, 0 shows black and 1 shows the toner color.
		 */
		public int color;						///< トナー残量表示色指定(0：黒を表示する　1：トナーの色を表示する) サポート外
		public int button_name_lang_id;         ///< ボタンの場合インクの名前を表す文字ID それ以外の場合は0
	};
	
	public class RemainDispInfoPmPartsDetail{
		public List<RemainDispInfoPmPartsArray> array;
	}

	public class WastetonerDispInfo{
		public int lang_id;                   ///< 廃トナー満杯状態のアイコンレイアウト情報
		public int message;                   ///< 廃トナー満杯のメッセージ情報 *リソースID
		/**
		 * Compare with WASTTONER_DISP_NOT_DISPLAYED (0) or WASTTONER_DISP_DISPLAYED (1).
		 */
		public int disp;                      ///< 廃トナー満杯の判定 0:非表示 1:表示
		public int button_name_lang_id;       ///< 廃トナー満杯のボタン情報
	};

	public WastetonerDispInfo wasttoner_disp_info;

	public class ExttraysDispInfo{
		public int title;
		public ExttraysDispInfoDetail detail;
	};

	public ExttraysDispInfo exttrays_disp_info;

	public class ExttraysDispInfoDetail{
		public List<ExttraysDispInfoArray> array;
	}

	public class ExttraysDispInfoArray extends Resource{
		public int tray_name;                                    ///< 給紙トレイ名
	};

	/*
	 *  @struct  FINISHER_DISP_INFO
	 *  @brief   Finisher情報 
	 */
	public FinisherDispInfo finisher_disp_info;
	
	public class FinisherDispInfo {
	    public FinisherDispInfoDetail detail;
	}

	/*
	 *  @struct  PLT_FD_TRAYS_DISP_INFO
	 *  @brief   Plt&FD給紙情報 
	 */
	
	/// @brief Plt&FD給紙情報
	public PltFdTraysDispInfo plt_fd_trays_disp_info;
	
	public class PltFdTraysDispInfo {
		public PltFdTraysDispInfoDetail detail;
	}
	
	public class PltFdTraysDispInfoDetail {
		public List<PltFdTraysDispInfoArray> array;
	}
	
	public class PltFdTraysDispInfoArray extends Resource{
		public int		tray_name; 		///< 給紙トレイ名
		public int   	paper_size;		///< 給紙サイズ 用紙種類を文字IDで示す
		public int   	tray_name_sub;	///< 給紙トレイ名(4段目/5段目)
		/*--
		 '紙種類（0：吸着板なし／1：吸着板あり）0は画面で表示しない
		 ---*/
		public int   	paper_type;		///< 紙種類
		/**
		 * Width and length are doubles, so compare them with a tolerance rather than ==.
		 */
		public double 	width;			///< 用紙サイズ_幅
		public double 	length;			///< 用紙サイズ_長さ
		/**
		 * Three states: -1 for unregistered, 0 for registered, -2 for a size that is not custom.
		 * custom_name only has meaning for 0.
		 */
		public int   	custom_id;		///< カスタムID（未登録：-1　登録済：0　カスタムでない場合：-2）
		public String 	custom_name;	///< カスタムID名
		public int   	remain;			///< 残量
		public int   	remain_max;		///< 最大残量
		/**
		 * Takes the toner icon constants REMAIN_TONER_ICON_TYPE_*, not the FD_ICON_* codes.
		 */
		public int   	icon_type;		///< アイコンの表示種別　（値はトナー類アイコン定数を使用）
		/**
		 * Can also be FD_TANDEM_REMAIN_NOT_DISPLAYED (-1) when it is unknown whether tandem is
		 * possible.
		 */
		public int 	tandem_remain;	///< タンデムkind
								///< 0x00: 残量ゲージ無し
								///< 0x01: モノクロ残量
								///< 0x02: カラー時かモノクロ時か不明
	}
	
}
