import java.util.Random;

import javax.swing.JTextArea;

/**
* The bride problem model: draws a line of grooms, computes the bride's critical impressions by
* backward induction and finds the grooms she marries.
*/
public class Calc {

  int grooms = 0;
  double waiting = 0;
  double divorce = 0;
  int which = 0; // 0 - single bride, 1 - multiple bride
  double pr_vidurkis = 0;
  double trend = 0;
  double goodness[] = new double[0];
  double impression[] = new double[0];
  double critical[] = new double[0];
  /**
   * Multiple-bride curves, one row for each marriage; the first curves rows are in use.
   */
  double curve[][] = new double[0][0];
  int curves = 0;
  Random random = new Random();
  JTextArea log = null;

  public void setLog(JTextArea log) {
    this.log = log;
  }

  /**
   * Average goodness of groom i.
   */
  double mean(int i) {
    return pr_vidurkis + trend * i / grooms;
  }

  /**
   * Keeps the parameters and draws a new line of grooms.
   */
  public void init(int grooms, double d_bride, double d_groom, double waiting,
                   double divorce, int which, int tikslumas,
                   double pr_vidurkis, double trend) {
    this.grooms = grooms;
    this.waiting = waiting;
    this.divorce = divorce;
    this.which = which;
    this.pr_vidurkis = pr_vidurkis;
    this.trend = trend;
    goodness = new double[grooms];
    impression = new double[grooms];
    critical = new double[grooms];
    curve = new double[grooms][grooms];
    for (int i = 0; i < grooms; i++) {
      goodness[i] = mean(i) + d_groom * random.nextGaussian();
      impression[i] = goodness[i] + d_bride * random.nextGaussian();
    }
  }

  /**
   * Computes the critical values, logs each marriage and the best groom and returns the result.
   */
  public MarrInfo reCalc_bride(double d_bride, double d_groom, int tikslumas) {
    double k = d_groom * d_groom / (d_groom * d_groom + d_bride * d_bride);
    double s = Math.sqrt(d_groom * d_groom + d_bride * d_bride);

    // V is what the bride expects when she lets groom i pass; single after the last groom it is 0.
    double v = 0;
    for (int i = grooms - 1; i >= 0; i--) {
      critical[i] = mean(i) + (v - waiting - mean(i)) / k;
      double sum = 0;
      for (int j = 0; j < tikslumas; j++) {
        sum += Math.max(mean(i) + k * s * random.nextGaussian(), v - waiting);
      }
      v = sum / tikslumas;
    }

    int marriages = 0;
    int marr_groom = -1;
    int best_groom = 0;
    curves = 0;
    for (int i = 0; i < grooms; i++) {
      if (goodness[i] > goodness[best_groom]) {
        best_groom = i;
      }
      if ( (which == 1 || marriages == 0) && impression[i] >= critical[i] &&
          (marriages == 0 || impression[i] >= impression[marr_groom] + divorce)) {
        marriages++;
        marr_groom = i;
        log.append("Marriage to groom " + i + ": impression " + impression[i] +
                   ", goodness " + goodness[i] + "\n");
        if (which == 1) {
          for (int j = 0; j < grooms; j++) {
            curve[curves][j] = Math.max(critical[j], impression[i] + divorce);
          }
          curves++;
        }
      }
    }
    log.append("Best groom " + best_groom + ": goodness " + goodness[best_groom] + "\n");

    return new MarrInfo(best_groom, goodness[best_groom], marr_groom,
                        marr_groom < 0 ? 0 : goodness[marr_groom], marriages);
  }

  /**
   * Copies the multiple-bride curves into the rows of arr and returns how many there are.
   */
  public int copy_all_bride_arrays(double arr[][]) {
    for (int n = 0; n < curves; n++) {
      System.arraycopy(curve[n], 0, arr[n], 0, grooms);
    }
    return curves;
  }

  public void copy_bride_array(double arr[]) {
    System.arraycopy(critical, 0, arr, 0, grooms);
  }

  public void copy_groom_array(double arr[]) {
    System.arraycopy(goodness, 0, arr, 0, grooms);
  }

  public void copy_bride_impr_array(double arr[]) {
    System.arraycopy(impression, 0, arr, 0, grooms);
  }
}
