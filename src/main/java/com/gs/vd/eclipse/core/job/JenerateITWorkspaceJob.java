package com.gs.vd.eclipse.core.job;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

/**
 * base of the JENERATE-IT workspace jobs
 */
public abstract class JenerateITWorkspaceJob extends WorkspaceJob {

	/**
	 * create the job
	 * @param name job name
	 * @param priority job priority, such as {@link #SHORT}
	 * @param user <code>true</code> if the job was started by the user
	 * @param rule scheduling rule of the job
	 */
	public JenerateITWorkspaceJob(String name, int priority, boolean user, ISchedulingRule rule) {
		super(name);
		setPriority(priority);
		setUser(user);
		// A null rule lets the job run at the same time as any other job.
		setRule(rule);
	}
}
