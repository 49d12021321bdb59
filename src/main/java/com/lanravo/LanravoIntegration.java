/*
 * Checks how a host app used the integration. It holds public AuditFlags and a ScoreMetric;
 * IntegrationAuditor.audit reads them, builds a text report counting errors and warnings, and logs
 * it unless the instance is in production mode. init fixes production mode once, from the
 * configured environment, and the logging helpers are also silenced in production.
 */
package com.lanravo;

import android.content.Context;
import android.util.Log;

/* Integration checker */
public final class LanravoIntegration
{
    /**
     * Every flag starts false, and audit treats a false flag as a missing call.
     */
    public AuditFlags flags = new AuditFlags();
    public ScoreMetric scoreMetric = new ScoreMetric();
    /**
     * This stays false until init sees the PROD environment; while it is false, reports and log
     * helpers write to the Android log.
     */
    public boolean production = false;
    /**
     * Guards init so only the first call reads the configuration.
     */
    private boolean initialized = false;
    
    /**
     * Inner class, so every auditor reads the flags and score metric of the LanravoIntegration that
     * created it.
     */
    public final class IntegrationAuditor
    {
        /**
         * audit is static and reaches the enclosing instance's flags and score through this field
         * of the auditor it is given.
         */
        private LanravoIntegration outer = LanravoIntegration.this;
        private int errorCount = 0;
        private int warningCount = 0;
        private StringBuilder report = new StringBuilder();
        
        private IntegrationAuditor()
        {
        }
        
        /**
         * Public way to create an auditor; the byte argument is ignored.
         */
        public IntegrationAuditor(byte unused)
        {
            this();
        }
        
        /**
         * Counts and report are reset first, so repeated audits on one auditor do not accumulate.
         * Example: if only initCalled and resumeCalled are true, the score is set, and neither GCM
         * method ran, the result is errors for the start activity, final score or abort, and
         * onPause, plus one warning, so it FAILED with 3 errors and 1 warnings.
         */
        public static void audit(IntegrationAuditor auditor) 
        {
            auditor.errorCount = 0;
            auditor.warningCount = 0;
            auditor.report = new StringBuilder();
            
            auditor.report.append("\n----------------------------------------\n");
            auditor.report.append("Acme Integration Audit: \n");
            
            if (auditor.outer.flags.initCalled == false)
            {
                auditor.addError("init() not called");
            }
            
            if (auditor.outer.flags.startActivityCalled == false)
            {
                auditor.addError("startLanravoActivity() not called");
            }            
            
            // Either reporting a final score or aborting satisfies this check.
            if (auditor.outer.flags.reportFinalScoreCalled == false &&
                auditor.outer.flags.abortGameCalled == false)
            {
                auditor.addError("neither reportFinalScore() nor abortGame() called");
            }

            if (auditor.outer.scoreMetric.score == null)
            {
                auditor.addError("\"score\" metric was null");
            }
            
            if (auditor.outer.flags.registerGcmCalled == false &&
                auditor.outer.flags.setGcmRegisteredCalled == false)
            {
                // The warning is appended directly because addError would count it as an error.
                auditor.report.append("    Warning: " + "neither registerGCM() nor setGCMRegistered() called" + "\n");
                auditor.warningCount++;
            }

            // Calling both registration methods is an error, while calling neither is only a
            // warning.
            if (auditor.outer.flags.registerGcmCalled == true &&
                auditor.outer.flags.setGcmRegisteredCalled == true)
            {
                auditor.addError("both registerGCM() and setGCMRegistered() called");
            }
            
            if (auditor.outer.flags.resumeCalled == false)
            {
                auditor.addError("onResume() not called");
            }
            
            if (auditor.outer.flags.pauseCalled == false)
            {
                auditor.addError("onPause() not called");
            }
            
            // Any single error fails the audit, while warnings alone still pass.
            if (auditor.errorCount > 0)
            {
                auditor.report.append("\nAcme Integration Audit FAILED with " + auditor.errorCount + " errors and " + auditor.warningCount + " warnings.");
            }
            else
            {
                auditor.report.append("\nAcme Integration Audit PASSED with " + auditor.errorCount + " errors and " + auditor.warningCount + " warnings.");
            }
            
            auditor.report.append("\n----------------------------------------\n");
            LanravoIntegration outer = auditor.outer;
            String reportText = auditor.report.toString();
            // The report is built in every mode but only logged outside production.
            if (outer.production == false)
            {
                Log.i("Acme Integration", reportText);
            }
        }
        
        /**
         * Appends one indented error line and raises the count used for the pass/fail verdict.
         */
        private void addError(String error)
        {
            this.report.append("    ERROR: " + error + "\n");
            this.errorCount++;
        }
    }

    /**
     * The private constructor limits creation to the enclosing class, which allocates one instance
     * per integration.
     */
    public static final class AuditFlags
    {        
        public boolean initCalled = false;
        public boolean registerGcmCalled = false;
        public boolean setGcmRegisteredCalled = false;
        public boolean sessionStarted = false;
        public boolean sessionEnded = false;
        public boolean startActivityCalled = false;
        public boolean reportFinalScoreCalled = false;
        public boolean abortGameCalled = false;
        public boolean resumeCalled = false;
        public boolean pauseCalled = false;

        private AuditFlags()
        {
        }
    }
 
    public static final class ScoreMetric 
    {
        /**
         * Holds the score as text; audit only checks that it is non-null.
         */
        public String score;

        private ScoreMetric()
        {
        }
    }
    
    /**
     * A ResourceResolver is created only to read the environment, and any environment other than
     * PROD leaves production false. Later calls do nothing, even with a different context.
     */
    public void init(Context context)
    {
        if (this.initialized == false)
        {
            ResourceResolver session = new ResourceResolver(context);
            LanravoConfig.Environment environment = session.getConfig().getEnvironment();
            if (environment == LanravoConfig.Environment.PROD)
            {
                this.production = true;
            }
            this.initialized = true;
        }
    }
    
    public final void logError(String message)
    {
        // Both error and debug output are suppressed in production mode.
        if (this.production == false)
        {
            Log.e("Acme Integration", message);
        }
    }
    
    public final void logDebug(String message)
    {
        if (this.production == false)
        {
            Log.d("Acme Integration", message);
        }
    }
}
