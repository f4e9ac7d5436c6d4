/*
 * Holds one address-book contact as a flat set of string fields plus the sync state kept by
 * BaseSyncEntity (deleted and dirty flags, server id, client id, revision), and converts it
 * between three shapes. Inbound, valueOf reads either a raw JSONObject with a nested "cnt" block
 * or a ContactItem network model, and valueOfPublicContact reads a flat object keyed "title" and
 * "mw:..."; all three build through the long public constructor and then set the sync event type.
 * Outbound, toJSONObject and toContactItem build the matching request shapes, turning null text
 * into empty strings and sending sync values only when they are set. Both export methods rewrite
 * the stored birthday (and toContactItem also the anniversary) into yyyy-MM-dd as a side effect,
 * so calling them changes what the getters return afterwards.
 */
package com.norlatra.Model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlatra.ToolsAndConstants.Utils;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactCnt;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactItem;
import com.norlatra.retrofitHelper.netModel.contactModel.ContactReqItem;
import com.norlatra.utils.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object model for a raw contact in the M2W account providing access to all raw data fields.
 */
public final class RawContact extends BaseSyncEntity
{
	private static final String TAG = "RawContact";

	/**
	 * Gson writes this field under the key "title", the same key valueOfPublicContact reads. On
	 * output it carries only the first name, while that reader splits "title" into both first and
	 * last names.
	 */
	@Expose
	@SerializedName("title")
	private String mFirstName;
	private transient String mLastName;
	private transient String mMiddleName ;

	@Expose
	@SerializedName("mw:homeemail")
	private String mHomeEmail;
	@Expose
	@SerializedName("mw:homeemail2")
	private String mHomeEmail2;
	@Expose
	@SerializedName("mw:homestreet")
	private String mHomeStreet;
	@Expose
	@SerializedName("mw:homestreet2")
	private String mHomeStreet2;
	@Expose
	@SerializedName("mw:homecity")
	private String mHomeCity;
	@Expose
	@SerializedName("mw:homestate")
	private String mHomeState;
	@Expose
	@SerializedName("mw:homezip")
	private String mHomePostalCode;
	@Expose
	@SerializedName("mw:homecountry")
	private String mHomeCountry;
	@Expose
	@SerializedName("mw:homephone")
	private String mHomePhone;
	@Expose
	@SerializedName("mw:homefax")
	private String mHomeFax;
	@Expose
	@SerializedName("mw:mobilephone")
	private String mMobilePhone;

	private transient String mWebSite;
	private transient String mWebEmail;
	private transient String mPersonalWebSite;

	@Expose
	@SerializedName("mw:company")
	private String mCompany;
	@Expose
	@SerializedName("mw:workemail")
	private String mWorkEmail;
	private transient String mWorkEmail2;
	private transient String mWorkTitle;
	@Expose
	@SerializedName("mw:workstreet")
	private String mWorkStreet;
	@Expose
	@SerializedName("mw:workstreet2")
	private String mWorkStreet2;
	@Expose
	@SerializedName("mw:workcity")
	private String mWorkCity;
	@Expose
	@SerializedName("mw:workstate")
	private String mWorkState;
	@Expose
	@SerializedName("mw:workzip")
	private String mWorkPostalCode;
	@Expose
	@SerializedName("mw:workcountry")
	private String mWorkCountry;
	@Expose
	@SerializedName("mw:workphone")
	private String mWorkPhone;
	@Expose
	@SerializedName("mw:workfax")
	private String mWorkFax;
	private transient String mWorkMobilePhone;
	private transient String mWorkWebSite;

	private transient String mNickname;
	private transient String mTitle;

	private transient String mPersonalNote;
	private transient String mWorkNote;

	private transient String mSuffix;

	/**
	 * Holds whatever text it was given. valueOf turns server text of the form MM/dd/yyyy hh:mm:ss
	 * a into yyyy-MM-dd on the way in, and both export methods rewrite it in place to yyyy-MM-dd
	 * when it parses.
	 */
	private transient String mBirthday;
	private transient String mAvatarUrl;
	/**
	 * Only valueOfPublicContact sets this to true. Because the field is transient, it does not
	 * survive a Gson round trip and comes back false.
	 */
	private transient boolean mIsPublicContact = false;

	/**
	 * Uses the same date handling as mBirthday, but only toContactItem normalizes it on export;
	 * toJSONObject does not send it at all.
	 */
	private transient String mAnniversary;
	private transient String mDepartment;
	private transient String mManager;
	private transient String mPersonalIM;
	private transient String mSpouse;
	private transient String mSkype;
	private transient String mWorkIM;
	private transient String mPager;

	/**
	 * Gives a contact that is neither deleted nor dirty, with server id, client id and revision of
	 * -1 and every field null. getEmptyRawContact exposes it, and Gson can also call a no-argument
	 * constructor like this one when it builds instances.
	 */
	private RawContact(){
		super(false, false, -1L, -1L, -1L);
	};

	/**
	 * Takes the 46 contact strings in a fixed order, then the five sync values for BaseSyncEntity.
	 * Every factory below passes arguments by position, so adding or moving a parameter means
	 * updating each call. Values are stored as given, nulls included.
	 */
	public RawContact(
			String firstName, String lastName, String middleName, String homeEmail,
			String homeEmail2, String homeStreet, String homeStreet2, String homeCity,
			String homeState, String homePostalCode, String homeCountry, String homePhone,
			String homeFax, String mobilePhone, String webSite, String webEmail,
			String personalWebSite, String company, String workEmail, String workEmail2,
			String workTitle, String workStreet, String workStreet2, String workCity,
			String workState, String workPostalCode, String workCountry, String workPhone,
			String workFax, String workMobilePhone, String workWebSite, String nickname,
			String title, String personalNote, String workNote, String suffix,
			String birthday, String avatarUrl, String anniversary, String department,
			String manager, String personalIM, String spouse, String skype, String workIM,
			String pager, 
			boolean isDeleted, boolean isDirty, long serverId, long clientId, long revision)
	{
		super(isDeleted, isDirty, serverId, clientId, revision);

		mFirstName = firstName;
		mLastName = lastName;
		mMiddleName = middleName;

		mHomeEmail = homeEmail;
		mHomeEmail2 = homeEmail2;
		mHomeStreet = homeStreet;
		mHomeStreet2 = homeStreet2;
		mHomeCity = homeCity;
		mHomeState = homeState;
		mHomePostalCode = homePostalCode;
		mHomeCountry = homeCountry;
		mHomePhone = homePhone;
		mHomeFax = homeFax;
		mMobilePhone = mobilePhone;

		mWebSite = webSite;
		mWebEmail = webEmail;
		mPersonalWebSite = personalWebSite;

		mCompany = company;
		mWorkEmail = workEmail;
		mWorkEmail2 = workEmail2;
		mWorkTitle = workTitle;
		mWorkStreet = workStreet;
		mWorkStreet2 = workStreet2;
		mWorkCity = workCity;
		mWorkState = workState;
		mWorkPostalCode = workPostalCode;
		mWorkCountry = workCountry;
		mWorkPhone = workPhone;
		mWorkFax = workFax;
		mWorkMobilePhone = workMobilePhone;
		mWorkWebSite = workWebSite;

		mNickname = nickname;
		mTitle = title;

		mPersonalNote = personalNote;
		mWorkNote = workNote;

		mSuffix = suffix;
		mBirthday = birthday;
		mAvatarUrl = avatarUrl;

		mAnniversary = anniversary;
		mDepartment = department;
		mManager = manager;
		mPersonalIM = personalIM;
		mSpouse = spouse;
		mSkype = skype;
		mWorkIM = workIM;
		mPager = pager;
	}

	/**
	 * The result has null fields and sync ids of -1, so exporting it would leave out id, id_cl and
	 * rev.
	 */
	public static RawContact getEmptyRawContact(){
		return new RawContact();
	}

	public String getFirstName()
	{
		return mFirstName;
	}

	public String getLastName()
	{
		return mLastName;
	}

	public String getMiddleName()
	{
		return mMiddleName;
	}

	public String getHomeEmail()
	{
		return mHomeEmail;
	}

	public String getHomeEmail2()
	{
		return mHomeEmail2;
	}

	public String getHomeStreet()
	{
		return mHomeStreet;
	}

	public String getHomeStreet2()
	{
		return mHomeStreet2;
	}

	public String getHomeCity()
	{
		return mHomeCity;
	}

	public String getHomeState()
	{
		return mHomeState;
	}

	public String getHomePostalCode()
	{
		return mHomePostalCode;
	}

	public String getHomeCountry()
	{
		return mHomeCountry;
	}

	public String getHomePhone()
	{
		return mHomePhone;
	}

	public String getHomeFax()
	{
		return mHomeFax;
	}

	public String getMobilePhone()
	{
		return mMobilePhone;
	}

	public String getWebSite()
	{
		return mWebSite;
	}

	public String getWebEmail()
	{
		return mWebEmail;
	}

	public String getPersonalWebSite()
	{
		return mPersonalWebSite;
	}

	public String getCompany()
	{
		return mCompany;
	}

	public String getWorkEmail()
	{
		return mWorkEmail;
	}

	public String getWorkEmail2()
	{
		return mWorkEmail2;
	}

	public String getWorkTitle()
	{
		return mWorkTitle;
	}

	public String getWorkStreet()
	{
		return mWorkStreet;
	}

	public String getWorkStreet2()
	{
		return mWorkStreet2;
	}

	public String getWorkCity()
	{
		return mWorkCity;
	}

	public String getWorkState()
	{
		return mWorkState;
	}

	public String getWorkPostalCode()
	{
		return mWorkPostalCode;
	}

	public String getWorkCountry()
	{
		return mWorkCountry;
	}

	public String getWorkPhone()
	{
		return mWorkPhone;
	}

	public String getWorkFax()
	{
		return mWorkFax;
	}

	public String getWorkMobilePhone()
	{
		return mWorkMobilePhone;
	}

	public String getWorkWebSite()
	{
		return mWorkWebSite;
	}

	public String getNickname()
	{
		return mNickname;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getPersonalNote()
	{
		return mPersonalNote;
	}

	public String getWorkNote()
	{
		return mWorkNote;
	}

	public String getSuffix()
	{
		return mSuffix;
	}

	/**
	 * Returns the text as last stored. After toJSONObject or toContactItem has run, this is in
	 * yyyy-MM-dd form if the text parsed.
	 */
	public String getBirthday()
	{
		return mBirthday;
	}

	public String getAvatarUrl(){
		return mAvatarUrl;
	}

	/**
	 * True only for contacts built by valueOfPublicContact, unless a caller sets it.
	 */
	public boolean isPublicContact(){
		return mIsPublicContact;
	}

	public void setFirstName(String firstName)
	{
		mFirstName = firstName;
	}

	public void setLastName(String lastName)
	{
		mLastName = lastName;
	}

	public void setMiddleName(String middleName)
	{
		mMiddleName  = middleName;
	}

	public void setHomeEmail(String homeEmail)
	{
		mHomeEmail = homeEmail;
	}

	public void setHomeEmail2(String homeEmail2)
	{
		mHomeEmail2 = homeEmail2;
	}

	public void setHomeStreet(String homeStreet)
	{
		mHomeStreet = homeStreet;
	}

	public void setHomeStreet2(String homeStreet2)
	{
		mHomeStreet2 = homeStreet2;
	}

	public void setHomeCity(String homeCity)
	{
		mHomeCity = homeCity;
	}

	public void setHomeState(String homeState)
	{
		mHomeState = homeState;
	}

	public void setHomePostalCode(String homePostalCode)
	{
		mHomePostalCode = homePostalCode;
	}

	public void setHomeCountry(String homeCountry)
	{
		mHomeCountry = homeCountry;
	}

	public void setHomePhone(String homePhone)
	{
		mHomePhone = homePhone;
	}

	public void setHomeFax(String homeFax)
	{
		mHomeFax =homeFax;
	}

	public void setMobilePhone(String mobilePhone)
	{
		mMobilePhone = mobilePhone;
	}

	public void setWebSite(String webSite)
	{
		mWebSite = webSite;
	}

	public void setWebEmail(String webEmail)
	{
		mWebEmail = webEmail;
	}

	public void setPersonalWebSite(String personalWebSite)
	{
		mPersonalWebSite = personalWebSite;
	}

	public void setCompany(String company)
	{
		mCompany = company;
	}

	public void setWorkEmail(String workEmail)
	{
		mWorkEmail = workEmail;
	}

	public void setWorkEmail2(String workEmail2)
	{
		mWorkEmail2 = workEmail2;
	}

	public void setWorkTitle(String workTitle)
	{
		mWorkTitle = workTitle;
	}

	public void setWorkStreet(String workStreet)
	{
		mWorkStreet = workStreet;
	}

	public void setWorkStreet2(String workStreet2)
	{
		mWorkStreet2 = workStreet2;
	}

	public void setWorkCity(String workCity)
	{
		mWorkCity = workCity;
	}

	public void setWorkState(String workState)
	{
		mWorkState = workState;
	}

	public void setWorkPostalCode(String workPostalCode)
	{
		mWorkPostalCode = workPostalCode;
	}

	public void setWorkCountry(String workCountry)
	{
		mWorkCountry = workCountry;
	}

	public void setWorkPhone(String workPhone)
	{
		mWorkPhone = workPhone;
	}

	public void setWorkFax(String workFax)
	{
		mWorkFax = workFax;
	}

	public void setWorkMobilePhone(String workMobilePhone)
	{
		mWorkMobilePhone = workMobilePhone;
	}

	public void setWorkWebSite(String workWebSite)
	{
		mWorkWebSite = workWebSite;
	}

	public void setNickname(String nickname)
	{
		mNickname = nickname;
	}

	public void setTitle(String title)
	{
		mTitle = title;
	}

	public void setPersonalNote(String personalNote)
	{
		mPersonalNote = personalNote;
	}

	public void setWorkNote(String workNote)
	{
		mWorkNote = workNote;
	}

	public void setSuffix(String suffix)
	{
		mSuffix = suffix;
	}

	/**
	 * No format check is made here; the text is normalized only when the contact is exported.
	 */
	public void setBirthday(String birthday)
	{
		mBirthday = birthday;
	}

	public void setAvatarUrl(String avatarUrl)
	{
		mAvatarUrl = avatarUrl;
	}

	/**
	 * Like getBirthday, after toContactItem this returns the yyyy-MM-dd form if the stored text
	 * parsed.
	 */
	public String getAnniversary() {
		return mAnniversary;
	}

	public void setAnniversary(String anniversary) {
		this.mAnniversary = anniversary;
	}

	public String getDepartment() {
		return mDepartment;
	}

	public void setDepartment(String department) {
		this.mDepartment = department;
	}

	public String getManager() {
		return mManager;
	}

	public void setManager(String manager) {
		this.mManager = manager;
	}

	public String getPersonalIM() {
		return mPersonalIM;
	}

	public void setPersonalIM(String personalIM) {
		this.mPersonalIM = personalIM;
	}

	public String getSpouse() {
		return mSpouse;
	}

	public void setSpouse(String spouse) {
		this.mSpouse = spouse;
	}

	public String getSkype() {
		return mSkype;
	}

	public void setSkype(String skype) {
		this.mSkype = skype;
	}

	public String getWorkIM() {
		return mWorkIM;
	}

	public void setWorkIM(String workIM) {
		this.mWorkIM = workIM;
	}

	public String getPager() {
		return mPager;
	}

	public void setPager(String pager) {
		this.mPager = pager;
	}

	public void setIsPublicContact(boolean isPublicContact){
		mIsPublicContact = isPublicContact;
	}


	/**
	 * Picks the display name. With first "Ann" and last "Lee" it gives "Ann Lee". With a null or
	 * empty first name it returns the last name as stored, which can itself be null or empty.
	 * Otherwise it returns the first name alone.
	 */
	public String getBestName()
	{
		if (!TextUtils.isEmpty(mFirstName) && !TextUtils.isEmpty(mLastName)) {
			return mFirstName + " " + mLastName;
		}
		else if (TextUtils.isEmpty(mFirstName)) {
			return mLastName;
		}
		else {
			return mFirstName;
		}
	}

	public JSONObject toJSONObject()
	{
		// cnt holds the contact fields and ends up nested under "cnt" inside contact, which also
		// carries the sync keys. This is the shape valueOf(JSONObject) reads back.
		JSONObject cnt = new JSONObject();
		JSONObject contact = new JSONObject();
		try {
			// Every text key is always written, with null or empty values sent as an empty string,
			// so the receiver sees the full set of keys even for a blank contact.
			cnt.put( "fn", TextUtils.isEmpty( mFirstName) ?  "" : mFirstName);
			cnt.put( "ln", TextUtils.isEmpty( mLastName) ?  "" : mLastName);
			cnt.put( "mn", TextUtils.isEmpty( mMiddleName ) ? "" : mMiddleName);

			cnt.put( "hm_e", TextUtils.isEmpty( mHomeEmail ) ?  "" : mHomeEmail);
			cnt.put( "hm_e2", TextUtils.isEmpty( mHomeEmail2) ?  "" : mHomeEmail2);
			cnt.put( "hm_str", TextUtils.isEmpty( mHomeStreet) ?  "" : mHomeStreet);
			cnt.put( "hm_str2", TextUtils.isEmpty( mHomeStreet2) ?  "" : mHomeStreet2);
			cnt.put( "hm_ct", TextUtils.isEmpty( mHomeCity) ?  "" : mHomeCity);
			cnt.put( "hm_st", TextUtils.isEmpty( mHomeState) ?  "" : mHomeState);
			cnt.put( "hm_pc", TextUtils.isEmpty( mHomePostalCode) ?  "" : mHomePostalCode);
			cnt.put( "hm_ctr", TextUtils.isEmpty( mHomeCountry) ?  "" : mHomeCountry);
			cnt.put( "hm_ph", TextUtils.isEmpty( mHomePhone) ?  "" : mHomePhone);
			cnt.put( "hm_fax", TextUtils.isEmpty( mHomeFax) ?  "" : mHomeFax);
			cnt.put( "mb_ph", TextUtils.isEmpty( mMobilePhone) ?  "" : mMobilePhone);

			cnt.put( "web_st", TextUtils.isEmpty( mWebSite) ?  "" : mWebSite);
			cnt.put( "web_e", TextUtils.isEmpty( mWebEmail) ? "" : mWebEmail);
			cnt.put( "web_stp", TextUtils.isEmpty( mPersonalWebSite) ?  "" : mPersonalWebSite);

			cnt.put( "cmp", TextUtils.isEmpty( mCompany) ?  "" : mCompany);
			cnt.put( "w_e", TextUtils.isEmpty( mWorkEmail) ?  "" : mWorkEmail);
			cnt.put( "w_e2", TextUtils.isEmpty( mWorkEmail2) ?  "" : mWorkEmail2);
			cnt.put( "w_t", TextUtils.isEmpty( mWorkTitle) ?  "" : mWorkTitle);
			cnt.put( "w_str", TextUtils.isEmpty( mWorkStreet) ?  "" : mWorkStreet);
			cnt.put( "w_str2", TextUtils.isEmpty( mWorkStreet2) ?  "" : mWorkStreet2);
			
			cnt.put( "w_ct", TextUtils.isEmpty( mWorkCity) ?  "" : mWorkCity);
			cnt.put( "w_st", TextUtils.isEmpty( mWorkState) ?  "" : mWorkState);
			cnt.put( "w_pc", TextUtils.isEmpty( mWorkPostalCode) ?  "" : mWorkPostalCode);
			cnt.put( "w_ctr", TextUtils.isEmpty( mWorkCountry) ?  "" : mWorkCountry);
			cnt.put( "w_ph", TextUtils.isEmpty( mWorkPhone) ?  "" : mWorkPhone);
			cnt.put( "w_fax", TextUtils.isEmpty( mWorkFax) ?  "" : mWorkFax);
			cnt.put( "w_mbph", TextUtils.isEmpty( mWorkMobilePhone) ?  "" : mWorkMobilePhone);
			cnt.put( "web_w", TextUtils.isEmpty( mWorkWebSite) ?  "" : mWorkWebSite);

			cnt.put( "nick", TextUtils.isEmpty( mNickname) ?  "" : mNickname);
			cnt.put( "ttl", TextUtils.isEmpty( mTitle) ?  "" : mTitle);

			cnt.put( "note_p", TextUtils.isEmpty( mPersonalNote) ?  "" : mPersonalNote);
			cnt.put( "note_w", TextUtils.isEmpty( mWorkNote) ?  "" : mWorkNote);

			cnt.put( "sff", TextUtils.isEmpty( mSuffix) ?  "" : mSuffix);
			// Normalizes the birthday before it is put and writes the result back to mBirthday. A
			// full date such as 1990-05-17 parses and is reformatted unchanged. DateFormat.parse
			// reads only as much text as the pattern needs, so trailing text after the date is
			// dropped. Lenient parsing rolls out-of-range parts over, so 1990-13-01 becomes
			// 1991-01-01.
			if(!TextUtils.isEmpty( mBirthday ))
			{
				Date oDate = null;

				SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
				// Parsing and formatting use the same format object and the device's default
				// calendar and time zone, so the day does not shift between the two steps.
				format.setCalendar( Calendar.getInstance() );

				try {
					oDate = format.parse( mBirthday );
				} catch( ParseException e ) {
					// unable to parse - use month and day with the current year
					Calendar cal = Calendar.getInstance();
					int iYear = cal.get( Calendar.YEAR );
					// try just month and day --MM-dd
					format.applyPattern( "--MM-dd" );

					// If the value fits neither pattern, oDate stays null and the text is sent
					// as it is, as toContactItem does.
					try {
						// A month-day value such as --05-17 parses to that day in the pattern's
						// default year, then the year is replaced by the current one, so it is
						// sent as this year's May 17. Under lenient parsing, --02-29 lands on
						// March 1 before the year is changed.
						cal.setTime( format.parse(mBirthday) );

						cal.set(Calendar.YEAR, iYear);
						oDate = cal.getTime();
					} catch( ParseException ioe ) {
						ioe.printStackTrace();
					}
				}

				// set format for reverse parse
				format.applyPattern("yyyy-MM-dd");
				if( oDate != null )
					mBirthday = format.format( oDate );
			}




			cnt.put( "brt", TextUtils.isEmpty( mBirthday ) ?  "" : mBirthday);
			cnt.put( "avatar_url", !TextUtils.isEmpty( mAvatarUrl ) ?  mAvatarUrl : "");

			// Sync keys are added only when they carry a value. Ids and revision at or below zero
			// (the -1 default) are left out, the event type is left out when Unknown, and the two
			// flags are added only when true, so a missing flag means false.
			if( getRevision() > 0 )
				contact.put( "rev", getRevision() );

			if( getServerId() > 0 )
				contact.put( "id", getServerId() );

			if( getSyncEventType() != BaseSyncEntity.SyncEventType.Unknown )
				contact.put( "type", getSyncEventType().toString() );

			if( getClientId() >0 )
				contact.put( "id_cl", getClientId() );

			if( isDeleted() )
				contact.put( "is_deleted", isDeleted() );

			if( isDirty() )
				contact.put( "is_dirty", isDirty() );

			contact.put( "cnt", cnt);
		} catch (Exception e) {
			// Any exception is printed and the partly built object is returned. If the failure
			// comes before the last put, that object has no "cnt" block.
			e.printStackTrace();
		}
		return contact;
	}

	/**
	 * Builds the same payload as toJSONObject, but as ContactReqItem and ContactCnt network
	 * models. It additionally sends anniversary, department, personal and work IM, Skype, spouse
	 * and pager.
	 */
	public ContactReqItem toContactItem(){

		ContactReqItem contactItem = new ContactReqItem();
		ContactCnt contactCnt = new ContactCnt();

		contactCnt.setFn(TextUtils.isEmpty(mFirstName) ? "" : mFirstName);
		contactCnt.setLn(TextUtils.isEmpty(mLastName) ? "" : mLastName);
		contactCnt.setMn(TextUtils.isEmpty(mMiddleName) ? "" : mMiddleName);
		contactCnt.setHme(TextUtils.isEmpty(mHomeEmail) ? "" : mHomeEmail);
		contactCnt.setHme2(TextUtils.isEmpty(mHomeEmail2) ? "" : mHomeEmail2);
		contactCnt.setHmstr(TextUtils.isEmpty(mHomeStreet) ? "" : mHomeStreet);
		contactCnt.setHmstr2(TextUtils.isEmpty(mHomeStreet2) ? "" : mHomeStreet2);
		contactCnt.setHmCt(TextUtils.isEmpty(mHomeCity) ? "" : mHomeCity);
		contactCnt.setHmSt(TextUtils.isEmpty(mHomeState) ? "" : mHomeState);
		contactCnt.setHmpc(TextUtils.isEmpty(mHomePostalCode) ? "" : mHomePostalCode);
		contactCnt.setHmCtr(TextUtils.isEmpty(mHomeCountry) ? "" : mHomeCountry);
		contactCnt.setHmph(TextUtils.isEmpty(mHomePhone) ? "" : mHomePhone);
		contactCnt.setMbph(TextUtils.isEmpty(mMobilePhone) ? "" : mMobilePhone);
		contactCnt.setWebst(TextUtils.isEmpty(mWebSite) ? "" : mWebSite);
		contactCnt.setWebe(TextUtils.isEmpty(mWebEmail) ? "" : mWebEmail);
		contactCnt.setWebstp(TextUtils.isEmpty(mPersonalWebSite) ? "" : mPersonalWebSite);
		contactCnt.setCmp(TextUtils.isEmpty(mCompany) ? "" : mCompany);
		contactCnt.setWE(TextUtils.isEmpty(mWorkEmail) ? "" : mWorkEmail);
		contactCnt.setWe2(TextUtils.isEmpty(mWorkEmail2) ? "" : mWorkEmail2);
		contactCnt.setWt(TextUtils.isEmpty(mWorkTitle) ? "" : mWorkTitle);
		contactCnt.setwStr(TextUtils.isEmpty(mWorkStreet) ? "" : mWorkStreet);
		contactCnt.setwStr2(TextUtils.isEmpty(mWorkStreet2) ? "" : mWorkStreet2);
		contactCnt.setWCt(TextUtils.isEmpty(mWorkCity) ? "" : mWorkCity);
		contactCnt.setWSt(TextUtils.isEmpty(mWorkState) ? "" : mWorkState);
		contactCnt.setWPc(TextUtils.isEmpty(mWorkPostalCode) ? "" : mWorkPostalCode);
		contactCnt.setWCtr(TextUtils.isEmpty(mWorkCountry) ? "" : mWorkCountry);
		contactCnt.setWPh(TextUtils.isEmpty(mWorkPhone) ? "" : mWorkPhone);
		contactCnt.setWfax(TextUtils.isEmpty(mWorkFax) ? "" : mWorkFax);
		contactCnt.setWmbph(TextUtils.isEmpty(mWorkMobilePhone) ? "" : mWorkMobilePhone);
		contactCnt.setWebw(TextUtils.isEmpty(mWorkWebSite) ? "" : mWorkWebSite);
		contactCnt.setNick(TextUtils.isEmpty(mNickname) ? "" : mNickname);
		contactCnt.setTtl(TextUtils.isEmpty(mTitle) ? "" : mTitle);
		contactCnt.setNotep(TextUtils.isEmpty(mPersonalNote) ? "" : mPersonalNote);
		contactCnt.setNotew(TextUtils.isEmpty(mWorkNote) ? "" : mWorkNote);

		// Applies the same birthday normalization as toJSONObject and also rewrites mBirthday.
		// Here the month-day result is checked for null before its year is replaced.
		if(!TextUtils.isEmpty(mBirthday)){
			Date oDate = null;

			SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
			format.setCalendar( Calendar.getInstance() );

			try {
				oDate = format.parse( mBirthday );
			} catch( ParseException e ) {
				// unable to parse - use month and day with the current year
				Calendar cal = Calendar.getInstance();
				int iYear = cal.get( Calendar.YEAR );
				// try just month and day --MM-dd
				format.applyPattern( "--MM-dd" );

				try {
					oDate = format.parse( mBirthday );
				} catch( ParseException ioe ) {
					ioe.printStackTrace();
				}

				if( oDate != null ) {
					cal.setTime( oDate );
					cal.set( Calendar.YEAR, iYear );
					oDate = cal.getTime();
				}
			}

			// set format for reverse parse
			format.applyPattern("yyyy-MM-dd");
			if( oDate != null )
				mBirthday = format.format( oDate );
		}

		contactCnt.setBrt(TextUtils.isEmpty(mBirthday) ? "" : mBirthday);
		contactCnt.setAvatarurl(TextUtils.isEmpty(mAvatarUrl) ? "" : mAvatarUrl);



		// The anniversary goes through the same steps and is written back to mAnniversary.
		// 2001-09-30 stays as is, --09-30 becomes this year's September 30, and text matching
		// neither pattern is sent unchanged.
		if(!TextUtils.isEmpty(mAnniversary)){
			Date oDate = null;

			SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
			format.setCalendar( Calendar.getInstance() );

			try {
				oDate = format.parse( mAnniversary );
			} catch( ParseException e ) {
				// unable to parse - use month and day with the current year
				Calendar cal = Calendar.getInstance();
				int iYear = cal.get( Calendar.YEAR );
				// try just month and day --MM-dd
				format.applyPattern( "--MM-dd" );

				try {
					oDate = format.parse( mAnniversary );
				} catch( ParseException ioe ) {
					ioe.printStackTrace();
				}

				if( oDate != null ) {
					cal.setTime( oDate );
					cal.set( Calendar.YEAR, iYear );
					oDate = cal.getTime();
				}
			}

			// set format for reverse parse
			format.applyPattern("yyyy-MM-dd");
			if( oDate != null )
				mAnniversary = format.format( oDate );
		}

		contactCnt.setAnn(TextUtils.isEmpty(mAnniversary) ? "" : mAnniversary);
		contactCnt.setDpr(TextUtils.isEmpty(mDepartment) ? "" : mDepartment);
		contactCnt.setPim(TextUtils.isEmpty(mPersonalIM) ? "" : mPersonalIM);
		contactCnt.setWim(TextUtils.isEmpty(mWorkIM) ? "" : mWorkIM);
		contactCnt.setSkp(TextUtils.isEmpty(mSkype) ? "" : mSkype);
		contactCnt.setSps(TextUtils.isEmpty(mSpouse) ? "" : mSpouse);
		contactCnt.setPgr(!TextUtils.isEmpty(mPager) ?  mPager : "");


		// Sync values follow the same rules as in toJSONObject: ids and revision only when
		// positive, the event type only when known, and the flags only when true.
		if( getRevision() > 0 )
			contactItem.setRev(getRevision() );

		if( getServerId() > 0 )
			contactItem.setId(getServerId() );

		if( getSyncEventType() != BaseSyncEntity.SyncEventType.Unknown )
			contactItem.setType(getSyncEventType().toString() );

		if( getClientId() >0 )
			contactItem.setIdcl(getClientId() );

		if( isDeleted() )
			contactItem.setDeleted(isDeleted() );

		if( isDirty() )
			contactItem.setIs_dirty(isDirty() );

		contactItem.setCnt(contactCnt);
		return contactItem;
	}


	/**
	 * Reads the nested shape written by toJSONObject. Any exception, including the one thrown for
	 * a missing or non-positive "id", is caught at the end and turns into a null result, so
	 * callers must check for null.
	 */
	public static RawContact valueOf(JSONObject js)
	{
		try {
			// An absent or null id, id_cl or rev becomes -1, the same default the empty
			// constructor uses.
			long
					serverId = !js.isNull( "id" ) ? js.getLong( "id" ) : -1,
					clientId = !js.isNull( "id_cl" ) ? js.getLong( "id_cl" ) : -1,
					revision = !js.isNull( "rev" ) ? js.getLong( "rev" ) : -1;

			if( serverId <= 0 )
				throw new JSONException( "JSON contact missing required 'u' or 'id' fields" );

			// A missing type is looked up as -1. Deletion is derived from the event type being
			// Delete, not read from an is_deleted key.
			SyncEventType syncEventType = SyncEventType.getByType( !js.isNull( "type" ) ? js.getInt( "type" ) : -1	);
			boolean
					isDeleted = (syncEventType == SyncEventType.Delete),
					isDirty = !js.isNull( "is_dirty" ) && js.getBoolean( "is_dirty" );

			// optJSONObject returns null when "cnt" is absent or not an object. In that case every
			// contact field stays null, whereas a present block turns each absent or null key into
			// an empty string.
			JSONObject cnt = js.optJSONObject("cnt");
			String firstName = null;
			String lastName = null;
			String middleName = null;
			String homeEmail = null;
			String homeEmail2 = null;
			String homeStreet = null;
			String homeStreet2 = null;
			String homeCity = null;
			String homeState = null;
			String homePostalCode = null;
			String homeCountry = null;
			String homePhone = null;
			String homeFax = null;
			String mobilePhone = null;
			String webSite = null;
			String webEmail = null;
			String personalWebSite = null;
			String company = null;
			String workEmail = null;
			String workEmail2 = null;
			String workTitle = null;
			String workStreet = null;
			String workStreet2 = null;
			String workCity = null;
			String workState = null;
			String workPostalCode = null;
			String workCountry = null;
			String workPhone = null;
			String workFax = null;
			String workMobilePhone = null;
			String workWebSite = null;
			String nickname = null;
			String title = null;
			String personalNote = null;
			String workNote = null;
			String suffix = null;
			String birthday = null;
			String avatarUrl = null;
			String anniversary = null;
			String department = null;
			String manager = null;
			String pim = null;
			String sps = null;
			String skp = null;
			String wim = null;
			String pgr = null;
			if( cnt != null )
			{
				firstName = !cnt.isNull( "fn" ) ? cnt.getString( "fn" ) : "";
				lastName = !cnt.isNull( "ln" ) ? cnt.getString( "ln" ) : "";
				middleName = !cnt.isNull( "mn" ) ? cnt.getString( "mn" ) : "";
				homeEmail = !cnt.isNull( "hm_e" ) ? cnt.getString( "hm_e" ) : "";
				homeEmail2 = !cnt.isNull( "hm_e2" ) ? cnt.getString( "hm_e2" ) : "";
				
				homeStreet = !cnt.isNull( "hm_str" ) ? cnt.getString( "hm_str" ) : "";
				homeStreet2 = !cnt.isNull( "hm_str2" ) ? cnt.getString( "hm_str2" ) : "";
				homeCity = !cnt.isNull( "hm_ct" ) ? cnt.getString( "hm_ct" ) : "";
				homeState = !cnt.isNull( "hm_st" ) ? cnt.getString( "hm_st" ) : "";
				homePostalCode = !cnt.isNull( "hm_pc" ) ? cnt.getString( "hm_pc" ) : "";
				homeCountry = !cnt.isNull( "hm_ctr" ) ? cnt.getString( "hm_ctr" ) : "";
				homePhone = !cnt.isNull( "hm_ph" ) ? cnt.getString( "hm_ph" ) : "";
				homeFax = !cnt.isNull( "hm_fax" ) ? cnt.getString( "hm_fax" ) : "";
				mobilePhone = !cnt.isNull( "mb_ph" ) ? cnt.getString( "mb_ph" ) : "";

				webSite = !cnt.isNull( "web_st" ) ? cnt.getString( "web_st" ) : "";
				webEmail = !cnt.isNull( "web_e" ) ? cnt.getString( "web_e" ) : "";
				personalWebSite = !cnt.isNull( "web_stp" ) ? cnt.getString( "web_stp" ) : "";
				company = !cnt.isNull( "cmp" ) ? cnt.getString( "cmp" ) : "";
				workEmail = !cnt.isNull( "w_e" ) ? cnt.getString( "w_e" ) : "";
				workEmail2 = !cnt.isNull( "w_e2" ) ? cnt.getString( "w_e2" ) : "";
				workTitle = !cnt.isNull( "w_t" ) ? cnt.getString( "w_t" ) : "";
				workStreet = !cnt.isNull( "w_str" ) ? cnt.getString( "w_str" ) : "";
				workStreet2 = !cnt.isNull( "w_str2" ) ? cnt.getString( "w_str2" ) : "";
				workCity = !cnt.isNull( "w_ct" ) ? cnt.getString( "w_ct" ) : "";
				workState = !cnt.isNull( "w_st" ) ? cnt.getString( "w_st" ) : "";
				workPostalCode = !cnt.isNull( "w_pc" ) ? cnt.getString( "w_pc" ) : "";
				workCountry = !cnt.isNull( "w_ctr" ) ? cnt.getString( "w_ctr" ) : "";
				workPhone = !cnt.isNull( "w_ph" ) ? cnt.getString( "w_ph" ) : "";
				workFax = !cnt.isNull( "w_fax" ) ? cnt.getString( "w_fax" ) : "";
				workMobilePhone = !cnt.isNull( "w_mbph" ) ? cnt.getString( "w_mbph" ) : "";
				workWebSite= !cnt.isNull( "web_w" ) ? cnt.getString( "web_w" ) : "";

				nickname = !cnt.isNull( "nick" ) ? cnt.getString( "nick" ) : "";
				title = !cnt.isNull( "ttl" ) ? cnt.getString( "ttl" ) : "";

				personalNote = !cnt.isNull( "note_p" ) ? cnt.getString( "note_p" ) : "";
				workNote = !cnt.isNull( "note_w" ) ? cnt.getString( "note_w" ) : "";

				suffix = !cnt.isNull( "sff" ) ? cnt.getString( "sff" ) : "";

				birthday = !cnt.isNull( "brt" ) ? cnt.getString( "brt" ) : "";
				// Server dates arrive as "MM/dd/yyyy hh:mm:ss a", e.g. "05/17/1990 12:00:00 AM"
				// becomes "1990-05-17". The AM/PM text is English whatever the device's locale.
				if(!TextUtils.isEmpty(birthday)){
					// Unlike valueOf(ContactItem), a birthday that does not match this pattern
					// throws ParseException out of this block, so the whole contact is dropped and
					// null is returned.
					DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
					Date date = formatter.parse(birthday);
					DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
					birthday = formatter2.format(date);
				}

				avatarUrl = !cnt.isNull( "avatar_url" ) ? cnt.getString( "avatar_url" ) : "";

				anniversary = !cnt.isNull( "ann" ) ? cnt.getString( "ann" ) : "";
				// The anniversary uses the same server format and the same all-or-nothing failure.
				// 09/30/2001 12:00:00 AM becomes 2001-09-30, while text in any other form makes
				// the method return null.
				if(!TextUtils.isEmpty(anniversary)){
					DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
					Date date = formatter.parse(anniversary);
					DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
					anniversary = formatter2.format(date);
				}
				department = !cnt.isNull( "dpr" ) ? cnt.getString( "dpr" ) : "";
				manager = !cnt.isNull( "mng" ) ? cnt.getString( "mng" ) : "";
				pim = !cnt.isNull( "pim" ) ? cnt.getString( "pim" ) : "";
				sps = !cnt.isNull( "sps" ) ? cnt.getString( "sps" ) : "";
				skp = !cnt.isNull( "skp" ) ? cnt.getString( "skp" ) : "";
				wim = !cnt.isNull( "wim" ) ? cnt.getString( "wim" ) : "";
				pgr = !cnt.isNull( "pgr" ) ? cnt.getString( "pgr" ) : "";
			}
			// Strings are passed in the constructor's fixed order. pim, sps, skp, wim and pgr land
			// in the personal IM, spouse, Skype, work IM and pager slots.
			RawContact result = new RawContact(
					firstName, lastName, middleName, homeEmail, homeEmail2, homeStreet,
					homeStreet2, homeCity, homeState, homePostalCode, homeCountry,
					homePhone, homeFax, mobilePhone, webSite, webEmail, personalWebSite,
					company, workEmail, workEmail2, workTitle, workStreet, workStreet2,
					workCity, workState, workPostalCode, workCountry, workPhone, workFax,
					workMobilePhone, workWebSite, nickname, title, personalNote, workNote,
					suffix, birthday, avatarUrl, anniversary, department, manager,
					pim, sps, skp, wim, pgr,
					isDeleted, isDirty, serverId, clientId, revision);
			// The event type is set after construction because the constructor takes only the five
			// BaseSyncEntity values.
			result.setSyncEventType(syncEventType);

			return result;
		} catch( Exception e ) {
			Log.i("RawContact","Error parsing JSON contact object"+e.toString());
			return null;
		}
	}

	/**
	 * Reads the ContactItem network model. There is no catch around the whole method, so a null
	 * item ends in an exception. Date text that does not match, however, is kept as received
	 * instead of failing the contact.
	 */
	public static RawContact valueOf(ContactItem item)
	{
			long serverId = item.getId();
			long clientId = item.getIdcl();
			long revision = item.getRev();
			// getType is cast to int before the lookup. As in the JSON reader, deletion comes from
			// the event type alone.
			SyncEventType syncEventType = SyncEventType.getByType((int) item.getType());
			boolean
					isDeleted = (syncEventType == SyncEventType.Delete);
			boolean isDirty = item.is_dirty();



			ContactCnt cnt = item.getCnt();
			String firstName = null;
			String lastName = null;
			String middleName = null;
			String homeEmail = null;
			String homeEmail2 = null;
			String homeStreet = null;
			String homeStreet2 = null;
			String homeCity = null;
			String homeState = null;
			String homePostalCode = null;
			String homeCountry = null;
			String homePhone = null;
			String homeFax = null;
			String mobilePhone = null;
			String webSite = null;
			String webEmail = null;
			String personalWebSite = null;
			String company = null;
			String workEmail = null;
			String workEmail2 = null;
			String workTitle = null;
			String workStreet = null;
			String workStreet2 = null;
			String workCity = null;
			String workState = null;
			String workPostalCode = null;
			String workCountry = null;
			String workPhone = null;
			String workFax = null;
			String workMobilePhone = null;
			String workWebSite = null;
			String nickname = null;
			String title = null;
			String personalNote = null;
			String workNote = null;
			String suffix = null;
			String birthday = null;
			String avatarUrl = null;
			String anniversary = null;
			String department = null;
			String manager = null;
			String pim = null;
			String sps = null;
			String skp = null;
			String wim = null;
			String pgr = null;
			if( cnt != null )
			{
				// Values are copied as the model holds them, without the empty-string fallback the
				// JSON reader applies.
				firstName =cnt.getFn();
				lastName = cnt.getLn();
				middleName = cnt.getMn();
				homeEmail = cnt.getHme();
				homeEmail2 = cnt.getHme2();
				homeStreet = cnt.getHmstr();
				homeStreet2 = cnt.getHmstr2();
				homeCity = cnt.getHmCt();
				homeState = cnt.getHmSt();
				homePostalCode = cnt.getHmpc();
				homeCountry = cnt.getHmCtr();
				homePhone = cnt.getHmph();
				mobilePhone = cnt.getMbph();

				webSite = cnt.getWebst();
				webEmail = cnt.getWebe();
				personalWebSite = cnt.getWebstp();
				company = cnt.getCmp();
				workEmail = cnt.getWE();
				workEmail2 = cnt.getWe2();
				workTitle = cnt.getWt();
				workStreet = cnt.getWStr();
				workStreet2 =cnt.getwStr2();
				workCity =cnt.getWCt();
				workState = cnt.getWSt();
				workPostalCode = cnt.getWPc();
				workCountry =cnt.getWCtr();
				workPhone = cnt.getWPh();
				workFax = cnt.getWfax();
				workMobilePhone = cnt.getWmbph();
				workWebSite= cnt.getWebw();

				nickname = cnt.getNick();
				title = cnt.getTtl();

				personalNote = cnt.getNotep();
				workNote = cnt.getNotew();

				birthday = cnt.getBrt();
				if(!TextUtils.isEmpty(birthday)){
					// Converts server text such as 05/17/1990 12:00:00 AM to 1990-05-17. On a
					// parse failure the stack trace is printed and the original text is kept.
					try {
						DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
						Date date = formatter.parse(birthday);
						DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
						birthday = formatter2.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				avatarUrl = cnt.getAvatarurl();

				anniversary = cnt.getAnn();
				if(!TextUtils.isEmpty(anniversary)){
					// Same conversion for the anniversary. Unparseable text is kept as received.
					try {
						DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
						Date date = formatter.parse(anniversary);
						DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
						anniversary = formatter2.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				department = cnt.getDpr();
				pim = cnt.getPim();
				sps = cnt.getSps();
				skp = cnt.getSkp();
				wim = cnt.getWim();
				pgr = cnt.getPgr();
			}
			else if( serverId != -1 )
			{
				// no content - build a contact with empty fields
				RawContact empty = new RawContact(
						"", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "", "", "", "", "",
						"", "", "", "", "", "",
						isDeleted, isDirty, serverId, clientId, revision);
				// The empty contact keeps its sync values, so an event without content still
				// carries its server id, client id, revision and deletion state. With no content
				// and a server id of -1, the method returns null instead.
				empty.setSyncEventType(syncEventType);
				return empty;
			}
			else
				return null;
			RawContact result = new RawContact(
					firstName, lastName, middleName, homeEmail, homeEmail2, homeStreet,
					homeStreet2, homeCity, homeState, homePostalCode, homeCountry,
					homePhone, homeFax, mobilePhone, webSite, webEmail, personalWebSite,
					company, workEmail, workEmail2, workTitle, workStreet, workStreet2,
					workCity, workState, workPostalCode, workCountry, workPhone, workFax,
					workMobilePhone, workWebSite, nickname, title, personalNote, workNote,
					suffix, birthday, avatarUrl, anniversary, department, manager,
					pim, sps, skp, wim, pgr,
					isDeleted, isDirty, serverId, clientId, revision);
			result.setSyncEventType(syncEventType);

			return result;
	}

	/**
	 * Reads a flat public-directory object keyed "title" and "mw:...". An "id" text of "0" means
	 * no contact and falls through to null. getString throws for an absent "id" or "title", and
	 * the catch logs that and returns null.
	 */
	public static RawContact valueOfPublicContact(JSONObject js)	{
		try {

			String idStr = js.getString("id");
			if( !idStr.equals("0")){
				long
						serverId = !js.isNull( "id" ) ? js.getLong( "id" ) : -1

						;

				// Catches ids that are not "0" but still not positive, such as "-5". A non-numeric
				// id already fails in getLong and ends in the same catch.
				if( serverId <= 0 )
					throw new JSONException( "JSON contact missing required 'u' or 'id' fields" );

				// Public entries get the event type for -1 and are neither deleted nor dirty. They
				// are built with client id and revision -1, so their exports carry no id_cl or
				// rev.
				SyncEventType syncEventType = SyncEventType.getByType( -1);
				boolean
						isDeleted = false,
						isDirty =  false;


				// First and last name both come from the single "title" text, split by the Utils
				// helpers. optString fills any missing mw: key with an empty string, and fields
				// this source has no key for are set to empty strings directly.
				String firstName = Utils.parseTitleFirstName(js.getString("title"));
				String lastName = Utils.parseTitleLastName(js.getString("title"));
				String middleName = "";
				String homeEmail = js.optString("mw:homeemail", "");
				String homeEmail2 = js.optString("mw:homeemail2", "");
				String homeStreet = js.optString("mw:homestreet", "");
				String homeStreet2 = js.optString("mw:homestreet2", "");
				String homeCity = js.optString("mw:homecity", "");
				String homeState = js.optString("mw:homestate", "");
				String homePostalCode = js.optString("mw:homezip", "");
				String homeCountry = js.optString("mw:homecountry", "");
				String homePhone = js.optString("mw:homephone", "");
				String homeFax = js.optString("mw:homefax", "");
				String mobilePhone = js.optString("mw:mobilephone", "");
				String webSite = "";
				String webEmail = "";
				String personalWebSite = "";
				String company = js.optString("mw:company", "");
				String workEmail = js.optString("mw:workemail", "");
				String workEmail2 = "";
				String workTitle = "";
				String workStreet = js.optString("mw:workstreet", "");
				String workStreet2 = js.optString("mw:workstreet2", "");
				String workCity = js.optString("mw:workcity", "");
				String workState = js.optString("mw:workstate", "");
				String workPostalCode = js.optString("mw:workzip", "");
				String workCountry = js.optString("mw:workcountry", "");
				String workPhone = js.optString("mw:workphone", "");
				String workFax = js.optString("mw:workfax", "");
				String workMobilePhone = "";
				String workWebSite = "";
				String nickname = "";
				String title = "";
				String personalNote = "";
				String workNote = "";
				String suffix = "";
				String birthday =  "";
				String avatarUrl = "";
				String anniversary =  "";
				String department =  "";
				String manager =  "";
				String pim =  "";
				String sps =  "";
				String skp =  "";
				String wim =  "";
				String pgr =  "";

				RawContact result = new RawContact(
						firstName, lastName, middleName, homeEmail, homeEmail2, homeStreet,
						homeStreet2, homeCity, homeState, homePostalCode, homeCountry,
						homePhone, homeFax, mobilePhone, webSite, webEmail, personalWebSite,
						company, workEmail, workEmail2, workTitle, workStreet, workStreet2,
						workCity, workState, workPostalCode, workCountry, workPhone, workFax,
						workMobilePhone, workWebSite, nickname, title, personalNote, workNote,
						suffix, birthday, avatarUrl, anniversary, department, manager,
						pim, sps, skp, wim, pgr,
						isDeleted, isDirty, serverId, -1, -1);
				result.setSyncEventType(syncEventType);
				// Marks the result so isPublicContact returns true for it.
				result.setIsPublicContact(true);

				return result;
			}
		} catch( Exception e ) {
			Log.i("RawContact","Error parsing JSON contact object"+e.toString());
		}
        return null;
    }

	/**
	 * Builds a deletion marker: every contact string is null, the deleted flag is set and the
	 * dirty flag cleared. localId goes into the constructor's client id slot and serverId into the
	 * server id slot, so parameter order differs from the constructor's. When exported, it sends
	 * empty strings for every field along with is_deleted.
	 */
	public static RawContact createDeletedContact( long localId, long serverId, long revision ) {
        return new RawContact(
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, null, null,
				null, true, false, serverId, localId, revision);
    }
}
