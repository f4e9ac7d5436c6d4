package com.norlatra.retrofitHelper.netModel.contactModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one contact. Every field is a String, so any key missing from the JSON leaves its
 * field null. Several fields have two accessor pairs that differ only in case, such as getwCt and
 * getWCt. Both pairs read and write the same field. Gson binds fields, so accessor names have no
 * effect on the JSON keys.
 */
public class ContactCnt {

    @SerializedName("w_t")
    @Expose
    private String wt;
    @SerializedName("web_st")
    @Expose
    private String webst;
    @SerializedName("w_e2")
    @Expose
    private String we2;
    @SerializedName("dpr")
    @Expose
    private String dpr;
    @SerializedName("w_mbph")
    @Expose
    private String wmbph;
    @SerializedName("hm_ctr")
    @Expose
    private String hmCtr;
    @SerializedName("pim")
    @Expose
    private String pim;
    /**
     * Shared by getwCtr/setwCtr and getWCtr/setWCtr.
     */
    @SerializedName("w_ctr")
    @Expose
    private String wCtr;
    /**
     * avatar_url is kept as plain text. Nothing here checks its form.
     */
    @SerializedName("avatar_url")
    @Expose
    private String avatarurl;
    @SerializedName("ann")
    @Expose
    private String ann;
    @SerializedName("skp")
    @Expose
    private String skp;
    @SerializedName("nick")
    @Expose
    private String nick;
    @SerializedName("fn")
    @Expose
    private String fn;
    /**
     * Shared by getwE/setwE and getWE/setWE.
     */
    @SerializedName("w_e")
    @Expose
    private String wE;
    @SerializedName("hm_str")
    @Expose
    private String hmstr;
    /**
     * Shared by getwPh/setwPh and getWPh/setWPh.
     */
    @SerializedName("w_ph")
    @Expose
    private String wPh;
    @SerializedName("web_e")
    @Expose
    private String webe;
    @SerializedName("mn")
    @Expose
    private String mn;
    @SerializedName("w_str2")
    @Expose
    private String wStr2;
    @SerializedName("hm_ph")
    @Expose
    private String hmph;
    /**
     * Shared by getwPc/setwPc and getWPc/setWPc.
     */
    @SerializedName("w_pc")
    @Expose
    private String wPc;
    @SerializedName("w_fax")
    @Expose
    private String wfax;
    @SerializedName("brt")
    @Expose
    private String brt;
    @SerializedName("sps")
    @Expose
    private String sps;
    @SerializedName("note_w")
    @Expose
    private String notew;
    @SerializedName("web_w")
    @Expose
    private String webw;
    /**
     * This key has no underscore, unlike hm_str. It has to be spelt exactly as given to be read.
     */
    @SerializedName("hmstr2")
    @Expose
    private String hmstr2;
    /**
     * Shared by getwSt/setwSt and getWSt/setWSt.
     */
    @SerializedName("w_st")
    @Expose
    private String wSt;
    @SerializedName("web_stp")
    @Expose
    private String webstp;
    @SerializedName("hm_e2")
    @Expose
    private String hme2;
    @SerializedName("ln")
    @Expose
    private String ln;
    @SerializedName("hm_st")
    @Expose
    private String hmSt;
    @SerializedName("cmp")
    @Expose
    private String cmp;
    /**
     * Shared by getwStr/setwStr and getWStr/setWStr.
     */
    @SerializedName("w_str")
    @Expose
    private String wStr;
    @SerializedName("mb_ph")
    @Expose
    private String mbph;
    @SerializedName("ttl")
    @Expose
    private String ttl;
    @SerializedName("hm_ct")
    @Expose
    private String hmCt;
    /**
     * Reached through both getwCt/setwCt and getWCt/setWCt. Whichever setter runs last wins.
     */
    @SerializedName("w_ct")
    @Expose
    private String wCt;
    @SerializedName("hm_pc")
    @Expose
    private String hmpc;
    @SerializedName("pgr")
    @Expose
    private String pgr;
    @SerializedName("hm_e")
    @Expose
    private String hme;

    /**
     * Written by both setNotep and setNote_p, so a call to either one overwrites the other.
     */
    @SerializedName("note_p")
    @Expose
    private String notep;

    /**
     * @return The avatarurl
     */
    public String getAvatarurl() {
        return avatarurl;
    }

    /**
     * @param avatarurl The avatarurl
     */
    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    /**
     * @return The brt
     */
    public String getBrt() {
        return brt;
    }

    /**
     * @param brt The brt
     */
    public void setBrt(String brt) {
        this.brt = brt;
    }

    /**
     * @return The notew
     */
    public String getNotew() {
        return notew;
    }

    /**
     * @param notew The notew
     */
    public void setNotew(String notew) {
        this.notew = notew;
    }

    /**
     * @param notep The notep
     */
    public void setNotep(String notep) {
        this.notep = notep;
    }

    /**
     * @return The notep
     */
    public String getNotep() {
        return notep;
    }


    /**
     * @param notep The note_p
     */
    public void setNote_p(String notep) {
        // Same effect as setNotep.
        this.notep = notep;
    }


    /**
     * @return The ttl
     */
    public String getTtl() {
        return ttl;
    }

    /**
     * @param title The ttl
     */
    public void setTtl(String title) {
        this.ttl = title;
    }

    /**
     * @return The nick
     */
    public String getNick() {
        return nick;
    }

    /**
     * @param nick The nick
     */
    public void setNick(String nick) {
        this.nick = nick;
    }


    /**
     * @return The webw
     */
    public String getWebw() {
        return webw;
    }

    /**
     * @param webw The web_w
     */
    public void setWebw(String webw) {
        this.webw = webw;
    }

    /**
     * @return The wmbph
     */
    public String getWmbph() {
        return wmbph;
    }

    /**
     * @param wmbph The w_mbph
     */
    public void setWmbph(String wmbph) {
        this.wmbph = wmbph;
    }

    /**
     * @return The wfax
     */
    public String getWfax() {
        return wfax;
    }

    /**
     * @param wfax The w_fax
     */
    public void setWfax(String wfax) {
        this.wfax = wfax;
    }

    /**
     * @return The wStr2
     */
    public String getwStr2() {
        return wStr2;
    }

    /**
     * @param wStr2 The w_str2
     */
    public void setwStr2(String wStr2) {
        this.wStr2 = wStr2;
    }


    /**
     * @return The wt
     */
    public String getWt() {
        return wt;
    }

    /**
     * @param wt The w_t
     */
    public void setWt(String wt) {
        this.wt = wt;
    }


    /**
     * @return The we2
     */
    public String getWe2() {
        return we2;
    }

    /**
     * @param we2 The w_e2
     */
    public void setWe2(String we2) {
        this.we2 = we2;
    }

    /**
     * @return The webstp
     */
    public String getWebstp() {
        return webstp;
    }

    /**
     * @param webstp The web_stp
     */
    public void setWebstp(String webstp) {
        this.webstp = webstp;
    }


    /**
     * @return The webe
     */
    public String getWebe() {
        return webe;
    }

    /**
     * @param webe The web_e
     */
    public void setWebe(String webe) {
        this.webe = webe;
    }

    /**
     * @return The webst
     */
    public String getWebst() {
        return webst;
    }

    /**
     * @param webst The web_st
     */
    public void setWebst(String webst) {
        this.webst = webst;
    }

    /**
     * @return The mbph
     */
    public String getMbph() {
        return mbph;
    }

    /**
     * @param mbph The mb_ph
     */
    public void setMbph(String mbph) {
        this.mbph = mbph;
    }

    /**
     * @return The hmph
     */
    public String getHmph() {
        return hmph;
    }

    /**
     * @param hmph The hmph
     */
    public void setHmph(String hmph) {
        this.hmph = hmph;
    }


    /**
     * @return The hmpc
     */
    public String getHmpc() {
        return hmpc;
    }

    /**
     * @param hmpc The hmpc
     */
    public void setHmpc(String hmpc) {
        this.hmpc = hmpc;
    }

    /**
     * @return The hmstr
     */
    public String getHmstr() {
        return hmstr;
    }

    /**
     * @param hmstr The hm_str
     */
    public void setHmstr(String hmstr) {
        this.hmstr = hmstr;
    }


    /**
     * @return The hmstr2
     */
    public String getHmstr2() {
        return hmstr2;
    }

    /**
     * @param hmstr2 The hmstr2
     */
    public void setHmstr2(String hmstr2) {
        this.hmstr2 = hmstr2;
    }


    /**
     * @return The hme2
     */
    public String getHme2() {
        return hme2;
    }

    /**
     * @param hme2 The hm_e2
     */
    public void setHme2(String hme2) {
        this.hme2 = hme2;
    }


    /**
     * @return The hme
     */
    public String getHme() {
        return this.hme;
    }

    /**
     * @param hme The hm_e
     */
    public void setHme(String hme) {
        this.hme = hme;
    }


    /**
     * @return The wCt
     */
    public String getwCt() {
        return wCt;
    }

    /**
     * @param wCt The w_ct
     */
    public void setwCt(String wCt) {
        this.wCt = wCt;
    }

    /**
     * @return The wPh
     */
    public String getwPh() {
        return wPh;
    }

    /**
     * @param wph The wph
     */
    public void setwPh(String wph) {
        // Same effect as setWPh.
        this.wPh = wph;
    }

    /**
     * @return The wstr
     */
    public String getwStr() {
        return wStr;
    }

    /**
     * @param ws The w_str
     */
    public void setwStr(String ws) {
        // Same effect as setWStr. The two methods are interchangeable.
        this.wStr = ws;
    }

    /**
     * @return The w_st
     */
    public String getwSt() {
        return wSt;
    }

    /**
     * @param wst The w_st
     */
    public void setwSt(String wst) {
        this.wSt = wst;
    }


    /**
     * @return The wCtr
     */
    public String getwCtr() {
        return wCtr;
    }

    /**
     * @param wctr The w_ctr
     */
    public void setwCtr(String wctr) {
        this.wCtr = wctr;
    }


    /**
     * @return The wE
     */
    public String getwE() {
        return wE;
    }

    /**
     * @param we The w_e
     */
    public void setwE(String we) {
        this.wE = we;
    }


    /**
     * @return The wPc
     */
    public String getwPc() {
        return wPc;
    }

    /**
     * @param wpc The w_pc
     */
    public void setwPc(String wpc) {
        this.wPc = wpc;
    }

    /**
     * @return The mn
     */
    public String getMn() {
        return mn;
    }

    /**
     * @param mn The mn
     */
    public void setMn(String mn) {
        this.mn = mn;
    }

    /**
     * @return The ln
     */
    public String getLn() {
        return ln;
    }

    /**
     * @param ln The ln
     */
    public void setLn(String ln) {
        this.ln = ln;
    }


    /**
     * @return The wCt
     */
    public String getWCt() {
        // Reads the same field as getwCt, so the two always agree.
        return wCt;
    }

    /**
     * @param wCt The w_ct
     */
    public void setWCt(String wCt) {
        this.wCt = wCt;
    }


    /**
     * @return The wPh
     */
    public String getWPh() {
        return wPh;
    }

    /**
     * @param wPh The w_ph
     */
    public void setWPh(String wPh) {
        this.wPh = wPh;
    }


    /**
     * @return The hmSt
     */
    public String getHmSt() {
        return hmSt;
    }

    /**
     * @param hmSt The hm_st
     */
    public void setHmSt(String hmSt) {
        this.hmSt = hmSt;
    }


    /**
     * @return The hmCt
     */
    public String getHmCt() {
        return hmCt;
    }

    /**
     * @param hmCt The hm_ct
     */
    public void setHmCt(String hmCt) {
        this.hmCt = hmCt;
    }

    /**
     * @return The wStr
     */
    public String getWStr() {
        return wStr;
    }

    /**
     * @param wStr The w_str
     */
    public void setWStr(String wStr) {
        this.wStr = wStr;
    }

    /**
     * @return The wSt
     */
    public String getWSt() {
        return wSt;
    }

    /**
     * @param wSt The w_st
     */
    public void setWSt(String wSt) {
        this.wSt = wSt;
    }


    /**
     * @return The cmp
     */
    public String getCmp() {
        return cmp;
    }

    /**
     * @param cmp The cmp
     */
    public void setCmp(String cmp) {
        this.cmp = cmp;
    }


    /**
     * @return The wCtr
     */
    public String getWCtr() {
        return wCtr;
    }

    /**
     * @param wCtr The w_ctr
     */
    public void setWCtr(String wCtr) {
        this.wCtr = wCtr;
    }


    /**
     * @return The wE
     */
    public String getWE() {
        return wE;
    }

    /**
     * @param wE The w_e
     */
    public void setWE(String wE) {
        this.wE = wE;
    }


    /**
     * @return The fn
     */
    public String getFn() {
        return fn;
    }

    /**
     * @param fn The fn
     */
    public void setFn(String fn) {
        this.fn = fn;
    }

    /**
     * @return The hmCtr
     */
    public String getHmCtr() {
        return hmCtr;
    }

    /**
     * @param hmctr The hmCtr
     */
    public void setHmCtr(String hmctr) {
        // Writes hmCtr, which is read from and written to the hm_ctr key.
        this.hmCtr = hmctr;
    }


    /**
     * @return The wPc
     */
    public String getWPc() {
        return wPc;
    }

    /**
     * @param wPc The w_pc
     */
    public void setWPc(String wPc) {
        this.wPc = wPc;
    }


    /**
     * @return The ann
     */
    public String getAnn() {
        return ann;
    }

    /**
     * @param ann The ann
     */
    public void setAnn(String ann) {
        this.ann = ann;
    }


    /**
     * @return The dpr
     */
    public String getDpr() {
        return dpr;
    }

    /**
     * @param dpr The dpr
     */
    public void setDpr(String dpr) {
        this.dpr = dpr;
    }


    /**
     * @return The pim
     */
    public String getPim() {
        return pim;
    }

    /**
     * @param pim The pim
     */
    public void setPim(String pim) {
        this.pim = pim;
    }


    /**
     * @return The sps
     */
    public String getSps() {
        return sps;
    }

    /**
     * @param sps SPS
     */
    public void setSps(String sps) {
        this.sps = sps;
    }


    /**
     * @return The skp
     */
    public String getSkp() {
        return skp;
    }

    /**
     * @param skp The skp
     */
    public void setSkp(String skp) {
        this.skp = skp;
    }


    /**
     * @return The wim
     */
    public String getWim() {
        return wim;
    }

    /**
     * @param wim The wim
     */
    public void setWim(String wim) {
        this.wim = wim;
    }

    /**
     * Declared after its accessors. Gson finds fields by reflection, so their place in the class
     * does not affect reading or writing wim.
     */
    @SerializedName("wim")
    @Expose
    private String wim;

    /**
     * @return The pgr
     */
    public String getPgr() {
        return pgr;
    }

    /**
     * @param pgr The pgr
     */
    public void setPgr(String pgr) {
        this.pgr = pgr;
    }

}
