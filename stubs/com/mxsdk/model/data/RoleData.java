/*
 * Setters only; unset fields print as null.
 */
package com.mxsdk.model.data;

/** Stand-in for the Xiaoyu channel SDK's role report. */
public class RoleData {
    private String scene_Id, roleid, rolename, rolelevel, zoneid, zonename, balance, vip, partyname, rolectime;

    public void setScene_Id(String scene_Id) { this.scene_Id = scene_Id; }

    public void setRoleid(String roleid) { this.roleid = roleid; }

    public void setRolename(String rolename) { this.rolename = rolename; }

    public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }

    public void setZoneid(String zoneid) { this.zoneid = zoneid; }

    public void setZonename(String zonename) { this.zonename = zonename; }

    public void setBalance(String balance) { this.balance = balance; }

    public void setVip(String vip) { this.vip = vip; }

    public void setPartyname(String partyname) { this.partyname = partyname; }

    public void setRolectime(String rolectime) { this.rolectime = rolectime; }

    @Override
    public String toString() {
        return "RoleData{scene_Id=" + scene_Id + ", roleid=" + roleid + ", rolename=" + rolename + ", rolelevel="
                + rolelevel + ", zoneid=" + zoneid + ", zonename=" + zonename + ", balance=" + balance + ", vip=" + vip
                + ", partyname=" + partyname + ", rolectime=" + rolectime + "}";
    }
}
