/*
 * Maps each StateInfo tab to the string stored in settings and back. fromPrefString scans the
 * values in declaration order and compares exactly, so "job_state" yields JOB. An unknown string
 * throws IllegalArgumentException, and null throws NullPointerException at equals.
 */
package jp.co.velralio.advop.stateinfo.app;

/**
 * StateInfoの表示タブと、その設定値文字列の対応を表す列挙型です。
 */
public enum Tab {
    STATE("sys_state"),
    JOB("job_state"),
    HISTORY("job_history"),
    MAINTENANCE("supply_info"),
    ERROR("sys_error"),
    WAITING("waiting");


    private String pref_str;

    Tab(String pref_str){
        this.pref_str = pref_str;
    }


    /**
     * 設定値文字列から対応するTabを取得する
     * @param str 設定値文字列
     * @return Tab
     */
    public static Tab fromPrefString(String str){
        for(Tab t : Tab.values()){
            if(str.equals(t.getPrefString())){
                return t;
            }
        }
        throw new IllegalArgumentException("Tab#fromPrefString() invalid val:" + str);
    }

    /**
     * 設定値文字列を取得する
     * @return String
     */
    public String getPrefString(){
        return pref_str;
    }
}
