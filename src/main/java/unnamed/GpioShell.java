/*
 * Prepares a sysfs GPIO line by running shell commands as root through su. configureGpio builds
 * three commands and runs them in turn, each in a separate su process that runSu waits on before
 * the next starts.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Shell命令工具类，提供执行Shell命令的相关方法
 */
public class GpioShell {
    private static String exportcmd = null;
    private static String directioncmd = null;
    private static String permissioncmd = null;
    public static void runSu(String cmd) {
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // The command goes to the shell's standard input, and closing the stream next gives
            // the shell end of input, so it runs the command and exits and waitFor can return.
            os.writeBytes(cmd);
            os.flush();
            os.close();
            process.waitFor();
        } catch (Exception e) {
            // Failures are only printed, so callers get no sign that a command did not run.
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static void configureGpio(int gpioNo, String type){
        exportcmd = "echo "+gpioNo+" > /sys/class/gpio/export";
        directioncmd = "echo "+type+" >  /sys/class/gpio/gpio"+gpioNo+"/direction";
        permissioncmd = "chmod 0666 /sys/class/gpio/gpio"+gpioNo+"/value";

        // Export must run first, because the gpioN directory the next two commands use only
        // appears after it. For gpioNo 17 and type out this runs echo 17 into export, echo out
        // into gpio17/direction, then chmod 0666 on gpio17/value.
        runSu(exportcmd);
        runSu(directioncmd);
        runSu(permissioncmd);
    }
}
