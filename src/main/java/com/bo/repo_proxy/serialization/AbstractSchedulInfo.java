/*
 * Holds scheduling and delivery settings as public fields that callers read and write directly.
 * They cover start and end timing, recurrence, export format, and disk, FTP, SMTP, inbox and
 * printer destinations, plus pre-cache flags. Numeric fields start at -1, strings start empty and
 * flags start false, so those values mark a setting nobody has filled in.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IResourceFactory;

/**
 * 
 * AbstractSchedulInfo class
 */
public abstract class AbstractSchedulInfo implements SchedulInfo {

    // Scheduling/Delivery related attributes
    public int m_Id = -1;
    public int m_parentId = -1;
    public int m_runtimeType = -1;
    public int m_xDay = -1;
    public int m_nthWeek = -1;
    public int m_ftpPort = -1;
    public int m_sendchoice = -1;
    public int m_format = -1;
    public int m_docType = -1;
	
    /**
     * The start and end time and date values are doubles, and they also default to -1 until set.
     */
    public double ds_ulTime = -1;
    public double ds_ulDate = -1;
    public double de_ulTime = -1;
    public double de_ulDate = -1;

    public int ds_ulDayTiming = -1;
    public int m_hours = -1;
    public int m_minutes = -1;
    public int m_days = -1;
    public int m_months = -1;
    public int m_nthDay = -1;
    
    public boolean m_isDefaultDestination = false;
    public boolean m_cleanup = false;
    public boolean m_diskAddExtension = false;
    public boolean m_diskCreateUniqueFileName = false;
    public boolean m_inboxSendAsShortcut = false;
    public boolean m_preCacheXsl = false;

	public boolean m_preCacheHtml = false;
	public boolean m_preCachePdf = false;

    /**
     * Always created with seven slots, all cleared, so code indexing into it never meets a null or
     * short array.
     */
    public boolean[] m_dayList = { false, false, false, false, false, false, false };

    public String m_diskDirectory = "";
    public String m_diskFilename = "";
    public String m_diskUser = "";
    public String m_diskPassword = "";
    public String m_ftpHost = "";
    public String m_ftpAccount = "";
    public String m_smtpSender = "";
    public String m_smtpTo = "";
    public String m_smtpCc = "";
    public String m_smtpSubject = "";
    public String m_smtpMessage = "";

	// printer parameters
	public boolean m_printerEnabled = false;
	public String m_printerName = "";
	public String m_selectedPrinter = "";

    /**
     * The factory builds this when the object is constructed, so each instance has its own
     * non-null inbox destination.
     */
    public RepoUserAndGroupInfo inboxdest = IResourceFactory.instance()
            .createRepoUserAndGroupInfo(3);
}
