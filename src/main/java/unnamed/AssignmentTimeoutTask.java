/*
 * Timer job that runs when an Assignment's countdown runs out. run takes one frame from the timer
 * thread's stack at the assignment's medStackIndex and builds text like "Class.method(File:line)
 * assignment's timer overflow...". It passes that text to com.lanvatia.cube.util.logger.b.c, then
 * clears isCounting and calls finish.
 */
package unnamed;

import com.lanvatia.cube.Assignment;

import java.util.TimerTask;

public class AssignmentTimeoutTask extends TimerTask {
	public final Assignment assignment;

	public AssignmentTimeoutTask(Assignment assignment) {
		super();
		this.assignment = assignment;
	}

	@Override
	public void run() {
		do {
			String assignmentLog = "assignment countdown at "
					+ System.currentTimeMillis();
			// medStackIndex must be lower than the timer thread's stack depth, or
			// getStackTrace()[...] throws ArrayIndexOutOfBoundsException before the assignment
			// finishes.
			int currentLine = Thread.currentThread().getStackTrace()[this.assignment.medStackIndex]
					.getLineNumber();
			String currentClass = Thread.currentThread().getStackTrace()[this.assignment.medStackIndex]
					.getClassName();
			String currentFlie = Thread.currentThread().getStackTrace()[this.assignment.medStackIndex]
					.getFileName();
			String currentMethod = Thread.currentThread().getStackTrace()[this.assignment.medStackIndex]
					.getMethodName();
			currentClass += "." + currentMethod;
			String currentPos = "(" + currentFlie + ":" + currentLine + ")";
			String idString = " assignment's timer overflow, assignment is \""
					+ assignment + "\"";
			com.lanvatia.cube.util.logger.b.c(null, currentClass + currentPos + idString);
			assignment.isCounting = false;
			assignment.finish();
		} while (false);
	}
}
