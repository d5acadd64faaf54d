/*
 * Translates an AbstractSchedulInfo into scheduling settings on a FullClient repository object for
 * ObjectScheduler. updateMetadata hands the inherited object and info store to setProcessingInfos.
 * That method picks the processing interface and adds at most one destination, chosen by
 * m_sendchoice. It then sets format, pre-cache and printer options, copies the begin and end
 * dates, and calls setFrequency last to fix the recurrence. Every exception in that chain is
 * caught in setProcessingInfos and becomes a false return instead of propagating.
 */
package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.AbstractSchedulInfo;
import com.bo.repo_proxy.serialization.RepoGroupInfo;
import com.bo.repo_proxy.serialization.RepoUserInfo;
import com.bo.repo_proxy.serialization.SchedulInfo;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClient;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientBase;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientPrinterOptions;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.IContent;
import com.crystaldecisions.sdk.occa.infostore.IDestination;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;
import com.crystaldecisions.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.crystaldecisions.sdk.plugin.destination.ftp.IFTPOptions;
import com.crystaldecisions.sdk.plugin.destination.managed.IManagedOptions;
import com.crystaldecisions.sdk.plugin.destination.smtp.ISMTPOptions;

import java.util.Date;
import java.util.Iterator;

public class FCDocumentScheduler extends ObjectScheduler {
	/**
	 * Maps a day index 0..6 to a day-of-week number shifted by one with wraparound, e.g. index 0
	 * gives 2 and index 6 gives 1. The weekly case below uses it.
	 */
	int[] paramIndexToCeDayOfWeek = {2, 3, 4, 5, 6, 7, 1};

	public FCDocumentScheduler(IInfoStore infoStore, IPluginMgr pluginMgr, boolean overwrite) {
		super(infoStore, pluginMgr, 1, overwrite);
	}

	/**
	 * Maps m_runtimeType 1 to 9 onto a scheduling type plus its interval or calendar fields, and
	 * returns true on every path that does not throw, so a false from setProcessingInfos can only
	 * come from a caught exception. Type 1 and unknown values both set type 0, but only the
	 * default branch also turns right-now on, undoing the false set just before the call.
	 */
	private boolean setFrequency(SchedulInfo schedulInfo, ISchedulingInfo schedulingInfo) {

		AbstractSchedulInfo rtSchedulInfo = (AbstractSchedulInfo) schedulInfo;
		switch (rtSchedulInfo.m_runtimeType) {
		case 1:
		{
			schedulingInfo.setType(0);
			break;
		}
		case 2:
		{     
			// Hours and minutes are written together, so a zero in either field still replaces any
			// earlier value on the object.
			schedulingInfo.setIntervalHours(rtSchedulInfo.m_hours);
			schedulingInfo.setIntervalMinutes(rtSchedulInfo.m_minutes);
			schedulingInfo.setType(1);
			break;
		}
		case 3:
		{
			schedulingInfo.setIntervalDays(rtSchedulInfo.m_days);
			schedulingInfo.setType(2);
			break;
		}
		// Weekly selection as a calendar rule: every -1 is a wildcard and only the day-of-week
		// slot is set. Index i becomes day paramIndexToCeDayOfWeek[i], so index 0 is day 2.
		case 4:
		{
			schedulingInfo.setType(8);
			ICalendarRunDays pickdays = schedulingInfo.getCalendarRunDays();
			// Clearing first keeps rules from an earlier schedule on the same object from
			// surviving next to the newly chosen days.
			pickdays.clear();
			// m_dayList must hold at least 7 entries; a shorter array throws out of bounds, which
			// the caller turns into false. Example: true at indices 0 and 4 adds two rules, for
			// days 2 and 6, while an all-false list leaves the calendar with no rules.
			for (int i = 0; i < 7; i++) {
				if (rtSchedulInfo.m_dayList[i])
					pickdays.add(-1, -1, -1, -1, -1, -1, paramIndexToCeDayOfWeek[i], -1);
			}

			break;
		}
		case 5:
		{
			schedulingInfo.setType(4);
			schedulingInfo.setIntervalMonths(rtSchedulInfo.m_months);
			break;
		}
		case 6:
		{
			schedulingInfo.setType(5);
			schedulingInfo.setIntervalNthDay(rtSchedulInfo.m_nthDay);
			break;
		}
		case 7:
		{
			schedulingInfo.setType(6);
			break;
		}
		case 8:
		{
			schedulingInfo.setType(7);
			break;
		}
		case 9:
		{
			schedulingInfo.setType(8);
			// Same calendar type as the weekly case, but a single rule carrying m_xDay in the
			// day-of-week slot and m_nthDay in the last slot.
			ICalendarRunDays pickdays = schedulingInfo.getCalendarRunDays();
			pickdays.clear();
			pickdays.add(-1, -1, -1, -1, -1, -1, rtSchedulInfo.m_xDay, rtSchedulInfo.m_nthDay);
			break;
		}
		// Any unlisted m_runtimeType, including 0, schedules a single run right away.
		default:
			schedulingInfo.setType(0);
			schedulingInfo.setRightNow(true);
		break;
		}


		return true;
	}

	/**
	 * Fills destination, format, pre-cache, printer, date range and frequency on the object's
	 * scheduling info. Any exception, including a bad cast or an empty plugin query, is printed
	 * and gives false.
	 */
	private boolean setProcessingInfos(SchedulInfo schedulInfo, IInfoObject infoObject, IInfoStore infoStore) {
		boolean result = false;
		IDestinationPlugin plugin = null;
		IDestination dest = null;
		IDestinations destinations;
		ISchedulingInfo schedulingInfo;
		IFullClientProcessingInfo doc;
		try {
			AbstractSchedulInfo rtSchedulInfo = (AbstractSchedulInfo) schedulInfo;
			// A FullClient object is its own processing info. Any other kind must be an IContent
			// that exposes a FullClient processing interface, otherwise the cast throws and the
			// method returns false.
			String oType = infoObject.getKind();
			if ("FullClient".equals(oType)) {
				doc = (IFullClientProcessingInfo) infoObject;
			} else {
				IContent content = (IContent) infoObject;
				doc = (IFullClientProcessingInfo) content.getPluginProcessingInterface("FullClient");	
			}
			schedulingInfo = infoObject.getSchedulingInfo();
			destinations = schedulingInfo.getDestinations();
			// With m_sendchoice 0 the destinations are left untouched, and values 1 to 4 select
			// managed, unmanaged disk, FTP or SMTP. Any other nonzero value leaves dest null, so
			// setDeliverPerUser throws and the result is false.
			if (rtSchedulInfo.m_sendchoice != 0) {
				// Exactly one branch narrows this base query by SI_NAME, because m_sendchoice
				// holds a single value.
				String query = "SELECT SI_NAME, SI_PROGID, SI_DEST_GLOBALOPTIONS, SI_DEST_SCHEDULEOPTIONS FROM CI_SYSTEMOBJS WHERE SI_PARENTID = '29'";
				if (rtSchedulInfo.m_sendchoice == 1) {
					dest = destinations.add("CrystalEnterprise.Managed");
					dest.setName("CrystalEnterprise.Managed"); 
					// For the default destination only the named destination is added; no plugin
					// is queried and no options are changed.
					if (!rtSchedulInfo.m_isDefaultDestination) {
						query = query + " AND SI_NAME = 'CrystalEnterprise.Managed'";
						// get(0) throws when no plugin matches, which ends in false. The branch
						// copies dest into the plugin, edits the plugin's schedule options, and
						// finishes with setFromPlugin so the edited options are written back to
						// dest.
						plugin = (IDestinationPlugin) ((IInfoObject)(infoStore.query(query)).get(0));
						dest.copyToPlugin(plugin);
						IManagedOptions managedOpt = (IManagedOptions) plugin.getScheduleOptions();
						if (rtSchedulInfo.m_diskFilename.length() != 0) {
							managedOpt.setTargetObjectName(rtSchedulInfo.m_diskFilename);
						}
						// Users take precedence: groups are added only when the user list is
						// empty, so a mix of users and groups delivers to the users alone.
						if (rtSchedulInfo.inboxdest.userList.size() != 0) {
							Iterator iter = rtSchedulInfo.inboxdest.userList.iterator();
							RepoUserInfo userInfo;
							while ( iter.hasNext() ) {
								userInfo = (RepoUserInfo) iter.next(); 
								managedOpt.getDestinations().add(new Integer(userInfo.id));
							}
						} else {
							Iterator iter = rtSchedulInfo.inboxdest.groupList.iterator();
							RepoGroupInfo groupInfo;
							while ( iter.hasNext() ) {
								groupInfo = (RepoGroupInfo) iter.next();
								managedOpt.getDestinations().add(new Integer(groupInfo.id));
							}
						}
						dest.setFromPlugin(plugin);
					}
				}
				if (rtSchedulInfo.m_sendchoice == 2) {
					dest = destinations.add("CrystalEnterprise.DiskUnmanaged");
					dest.setName("CrystalEnterprise.DiskUnmanaged");
					if (!rtSchedulInfo.m_isDefaultDestination) {
						query = query + " AND SI_NAME = 'CrystalEnterprise.DiskUnmanaged'";
						plugin = (IDestinationPlugin) ((IInfoObject)(infoStore.query(query)).get(0));
						dest.copyToPlugin(plugin);
						IDiskUnmanagedOptions unmanagedOpt = (IDiskUnmanagedOptions) plugin.getScheduleOptions();
						// Example: directory "out" and filename "rep" with the extension flag give
						// "out/rep.%EXT%". An empty filename leaves just the directory, without a
						// slash or extension.
						String fileName = rtSchedulInfo.m_diskDirectory;
						if (rtSchedulInfo.m_diskFilename.length() != 0) {
							fileName = fileName + "/";
							fileName = fileName + rtSchedulInfo.m_diskFilename;
							if (rtSchedulInfo.m_diskAddExtension)
								fileName = fileName + ".%EXT%";
						}
						unmanagedOpt.getDestinationFiles().add(fileName);
						unmanagedOpt.setUserName(rtSchedulInfo.m_diskUser);
						unmanagedOpt.setPassword(rtSchedulInfo.m_diskPassword);
						dest.setFromPlugin(plugin);
					}
				}
				if (rtSchedulInfo.m_sendchoice == 3) {
					dest = destinations.add("CrystalEnterprise.Ftp");
					dest.setName("CrystalEnterprise.Ftp");
					if (!rtSchedulInfo.m_isDefaultDestination) {
						query = query + " AND SI_NAME = 'CrystalEnterprise.Ftp'";
						plugin = (IDestinationPlugin) ((IInfoObject)(infoStore.query(query)).get(0));
						dest.copyToPlugin(plugin);
						IFTPOptions ftpOpt = (IFTPOptions) plugin.getScheduleOptions();
						String fileName = rtSchedulInfo.m_diskDirectory;
						if (rtSchedulInfo.m_diskFilename.length() != 0) {
							fileName = fileName + "/";
							fileName = fileName + rtSchedulInfo.m_diskFilename;
							if (rtSchedulInfo.m_diskAddExtension)
								fileName = fileName + ".%EXT%";
						}
						ftpOpt.getDestinationFiles().add(fileName);
						ftpOpt.setUserName(rtSchedulInfo.m_diskUser);
						ftpOpt.setPassword(rtSchedulInfo.m_diskPassword);
						ftpOpt.setAccount(rtSchedulInfo.m_ftpAccount);
						ftpOpt.setServerName(rtSchedulInfo.m_ftpHost);
						ftpOpt.setPort(rtSchedulInfo.m_ftpPort);
						dest.setFromPlugin(plugin);
					}
				}
				if (rtSchedulInfo.m_sendchoice == 4) {
					dest = destinations.add("CrystalEnterprise.Smtp");
					dest.setName("CrystalEnterprise.Smtp");
					if (!rtSchedulInfo.m_isDefaultDestination) {
						query = query + " AND SI_NAME = 'CrystalEnterprise.Smtp'";
						plugin = (IDestinationPlugin) ((IInfoObject)(infoStore.query(query)).get(0));
						dest.copyToPlugin(plugin);
						ISMTPOptions smtpOpt = (ISMTPOptions) plugin.getScheduleOptions();
						smtpOpt.setSenderAddress(rtSchedulInfo.m_smtpSender);
						smtpOpt.setSubject(rtSchedulInfo.m_smtpSubject);
						smtpOpt.setMessage (rtSchedulInfo.m_smtpMessage);
						// CC and To each get exactly one entry taken verbatim, even when the
						// string is empty.
						String cc = rtSchedulInfo.m_smtpCc;
						smtpOpt.getCCAddresses().add(cc);
						String to = rtSchedulInfo.m_smtpTo;
						smtpOpt.getToAddresses().add(to);
						dest.setFromPlugin(plugin);
					}
				}
				// This also runs for the default destination, so per-user delivery and cleanup are
				// set whenever any destination was added.
				dest.setDeliverPerUser(!rtSchedulInfo.m_inboxSendAsShortcut);
				destinations.setCleanup(rtSchedulInfo.m_cleanup);
			}

			((IFullClient) doc).getFullClientFormatOptions().setFormat(rtSchedulInfo.m_format);
			// Format 0 keeps the caller's three pre-cache flags, and any other format forces all
			// three off.
			if (rtSchedulInfo.m_format == 0) {
				((IFullClientBase) doc).setPreCachePDFEnabled(rtSchedulInfo.m_preCachePdf);
				((IFullClientBase) doc).setPreCacheHTMLEnabled(rtSchedulInfo.m_preCacheHtml);
				((IFullClientBase) doc).setPreCacheXLSEnabled(rtSchedulInfo.m_preCacheXsl);
			} else {
				((IFullClientBase) doc).setPreCachePDFEnabled(false);
				((IFullClientBase) doc).setPreCacheHTMLEnabled(false);
				((IFullClientBase) doc).setPreCacheXLSEnabled(false);
			}
			IFullClientPrinterOptions printer = doc.getFullClientPrinterOptions();

			printer.setEnabled(rtSchedulInfo.m_printerEnabled);
			// The printer name changes only when printing is on and a name is given; otherwise the
			// existing name stays.
			if (rtSchedulInfo.m_printerEnabled && rtSchedulInfo.m_printerName.length() != 0) {
				printer.setPrinterName(rtSchedulInfo.m_printerName);
			}


			Date ds = new Date();
			Date de = new Date();
			// Both values become milliseconds since the epoch through Date.setTime.
			ds.setTime((long) (rtSchedulInfo.ds_ulDate));
			de.setTime((long) (rtSchedulInfo.de_ulDate));
			schedulingInfo.setBeginDate(ds);
			schedulingInfo.setEndDate(de);

			// Right-now is cleared first so that the default case in setFrequency is the only path
			// that turns it back on.
			schedulingInfo.setRightNow(false);
			result = setFrequency(rtSchedulInfo, schedulingInfo);

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Returns false when setProcessingInfos fails, so that nothing is scheduled.
	 */
	protected boolean updateMetadata(SchedulInfo data) throws Exception {
		return setProcessingInfos(data, obj(), _infoStore);
	}

}
