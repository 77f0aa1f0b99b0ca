/*
 * Drives BrideInSwing through its private fields, which are reached by reflection, and tests Calc
 * directly with fixed impressions. Every action on the interface goes through run, which executes
 * it on the event thread and captures any option dialog it opens. This lets the tests assert the
 * warning text, or assert that no warning appeared. The Calc tests and writeData share one line of
 * impressions, so the marriage rule and the file's marks are checked against the same groom lists.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrideInSwingTest {

  /**
   * One line of impressions for Calc's marriages and writeData's marks, so both must agree; the
   * first marriage lies below the divorce cost 0.1.
   */
  static final double[] IMPRESSION = {-9, 0.05, 0.1, 0.2, -9, 0.25, 0.35, 0.4, -9, -9};
  /**
   * SINGLE holds groom 1 only. In MULTIPLE, groom 3 is taken because 0.2 ≥ 0.05+0.1, while groom 2
   * (0.1) is not. Groom 6 is taken because 0.35 ≥ 0.2+0.1, while groom 5 (0.25) is not. Groom 7
   * (0.4) falls short of 0.35+0.1.
   */
  static final List<Integer> SINGLE = List.of(1);
  static final List<Integer> MULTIPLE = List.of(1, 3, 6);

  BrideInSwing applet;

  @BeforeEach
  void open() {
    applet = new BrideInSwing();
    applet.init();
  }

  @AfterEach
  void close() throws Exception {
    // Disposing every window keeps frames and dialogs from one test out of the Window.getWindows
    // scans in the next test.
    SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
  }

  @SuppressWarnings("unchecked")
  <T> T part(String name) throws Exception {
    // The cast is unchecked, so a wrong type fails only where the value is used.
    Field f = BrideInSwing.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(applet);
  }

  /** Presses the button and returns the message of the dialog it shows, or null. */
  String press(String button) throws Exception {
    return run(this.<AbstractButton>part(button)::doClick);
  }

  void click(String button) throws Exception {
    // Asserts that the button opened no dialog.
    assertNull(press(button));
  }

  /** Runs job on the event thread and returns the message of the dialog it shows (then closed), or null. */
  static String run(Runnable job) throws Exception {
    FutureTask<Void> task = new FutureTask<>(job, null);
    // A modal dialog blocks the job inside the event thread, so this thread polls every 20 ms for
    // a showing dialog. Disposing the dialog lets the job return, and task.get then rethrows any
    // exception the job raised.
    SwingUtilities.invokeLater(task);
    while (!task.isDone()) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          // This assumes the dialog's first component is the JOptionPane whose message is
          // returned.
          JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
          SwingUtilities.invokeLater(w::dispose);
          task.get();
          return pane.getMessage().toString();
        }
      }
      Thread.sleep(20);
    }
    task.get();
    return null;
  }

  static List<Integer> marriages(String log) {
    List<Integer> grooms = new ArrayList<>();
    Matcher m = Pattern.compile("Marriage to groom (\\d+)").matcher(log);
    while (m.find()) {
      grooms.add(Integer.valueOf(m.group(1)));
    }
    return grooms;
  }

  List<Integer> calculate() throws Exception {
    click("rec_button");
    // Both the MarrInfo window and the graph must be showing, and the log must end with the
    // best-groom line.
    assertTrue(applet.m_i.isShowing() && applet.graphic.isShowing());
    String log = this.<JTextArea>part("log").getText();
    assertTrue(log.contains("Best groom "));
    return marriages(log);
  }

  @Test
  void calculateMultipleBride() throws Exception {
    List<Integer> married = calculate();
    assertFalse(married.isEmpty());
    // Each marriage in multiple mode adds one curve row, so the two counts must match.
    assertEquals(married.size(), applet.n_data.copy_all_bride_arrays(new double[applet.grooms][applet.grooms]));
  }

  @Test
  void calculateSingleBride() throws Exception {
    click("jRadioButton2");
    assertEquals(1, calculate().size());
    // After jRadioButton2 is clicked, the run yields exactly one marriage and no curves.
    assertEquals(0, applet.n_data.copy_all_bride_arrays(new double[applet.grooms][applet.grooms]));
  }

  @Test
  void outOfRangeInputWarnsAndCalculatesNothing() throws Exception {
    this.<JTextField>part("n_groom").setText("5");
    assertEquals("Number of grooms must be between 10 and 50.", press("rec_button"));
    // The warning stops the calculation before either window is created.
    assertNull(applet.m_i);
    assertNull(applet.graphic);
  }

  int[] picture() throws Exception {
    JComponent plot = (JComponent) applet.graphic.getContentPane();
    // Renders the plot into an off-screen image on the event thread so that pixel arrays can be
    // compared.
    BufferedImage image = new BufferedImage(plot.getWidth(), plot.getHeight(),
                                            BufferedImage.TYPE_INT_RGB);
    run(() -> plot.paint(image.getGraphics()));
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  @Test
  void redrawFollowsCheckBoxesAndColours() throws Exception {
    calculate();
    int[] before = picture();
    click("check_2");
    run(applet::clickedUpdateButton);
    int[] ticked = picture();
    // Ticking check_2 and updating must change at least one pixel. A new choice1 selection must
    // then change the picture again.
    assertFalse(Arrays.equals(before, ticked));
    this.<JComboBox<?>>part("choice1").setSelectedIndex(10);
    run(applet::clickedUpdateButton);
    assertFalse(Arrays.equals(ticked, picture()));
  }

  @Test
  void aboutShowsItsDialog() throws Exception {
    assertTrue(press("bAbout").startsWith("Bride Problem"));
  }

  @Test
  void criticalValuesOfTheLastGrooms() {
    Calc calc = new Calc();
    calc.setLog(new JTextArea());
    calc.init(10, 0.1, 0.25, 0.1, 0.1, 1, 500, 0.5, 0.5);
    calc.reCalc_bride(0.1, 0.25, 500);
    double[] critical = new double[10];
    calc.copy_bride_array(critical);
    // k is 0.25² over 0.25²+0.1², and mean(i) is 0.5+0.5*i/10, so mean(9) is 0.95 and mean(8) is
    // 0.9. critical[9] is exact because the value of letting groom 9 pass is 0. critical[8]
    // depends on the random average, hence the wider tolerance.
    double k = 0.0625 / 0.0725;
    // Single after the last groom is worth 0; letting groom 8 pass is worth about the last mean.
    assertEquals(0.95 + (0 - 0.1 - 0.95) / k, critical[9], 1e-12);
    assertEquals(0.9 + (0.95 - 0.1 - 0.9) / k, critical[8], 0.1);
  }

  @Test
  void marriageRuleInBothModes() {
    for (int which = 0; which <= 1; which++) {
      Calc calc = new Calc();
      JTextArea log = new JTextArea();
      calc.setLog(log);
      calc.init(10, 0.1, 0.25, 0.1, 0.1, which, 100, -0.5, 0);
      // The impressions must be replaced after init, which draws random ones, and before
      // reCalc_bride reads them. With mean -0.5 everywhere, every critical value stays near zero
      // or below, so only the -9 entries fail that test.
      calc.impression = IMPRESSION.clone();
      calc.reCalc_bride(0.1, 0.25, 100);
      assertEquals(which == 1 ? MULTIPLE : SINGLE, marriages(log.getText()));
      double[][] curves = new double[10][10];
      assertEquals(which == 1 ? 3 : 0, calc.copy_all_bride_arrays(curves));
      // The third curve starts at max(critical[0], 0.35+0.1)=0.45 because critical[0] is lower.
      assertEquals(which == 1 ? 0.45 : 0, curves[2][0], 1e-9);
    }
  }

  @Test
  void writeDataMarksTheMarriages(@TempDir File dir) throws Exception {
    assertNull(run(applet::check_parms)); // divorce 0.1 from the form
    double[] goodness = {0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9};
    double[] critical = new double[10];
    // With every critical value at -0.1, the marks follow the same rule as Calc and give the same
    // groom lists.
    Arrays.fill(critical, -0.1);
    for (int which = 0; which <= 1; which++) {
      File table = new File(dir, "table" + which);
      applet.writeData(table.getPath(), 10, goodness, IMPRESSION, critical, which);
      List<String> lines = Files.readAllLines(table.toPath());
      assertTrue(lines.get(0).startsWith("Groom         Goodness"));
      // The file has two lines before the ten groom rows, so groom i is on line i+2.
      assertEquals(12, lines.size());
      assertEquals("1       0.1         0.05         -0.1           *", lines.get(3));
      List<Integer> marked = new ArrayList<>();
      for (int i = 0; i < 10; i++) {
        if (lines.get(i + 2).endsWith("*")) {
          marked.add(i);
        }
      }
      assertEquals(which == 1 ? MULTIPLE : SINGLE, marked);
    }
  }

  @Test
  void inputRulesBounds() throws Exception {
    // field, a value the rule rejects, one it accepts, the start of its warning
    String[][] cases = {
      {"n_groom", "9", "10", "Number of grooms"}, {"n_groom", "51", "50", "Number of grooms must be between 10 and 50."},
      {"m", "99", "100", "Number of precision"}, {"m", "501", "500", "Number of precision"},
      {"vid", "-1.1", "-1", "Number of average"}, {"vid", "1.1", "1", "Number of average"},
      {"tr", "-1.1", "-1", "Number of trend"}, {"tr", "1.1", "1", "Number of trend"},
      {"d_b_imp", "0.008", "0.0084", "Distr. of bride's impression must be greater"},
      {"d_b_imp", "0.26", "0.25", "Distr of bride's impression must be lower"},
      {"waitfield", "0.36", "0.34", "Waiting cost must be lower"},
      {"waitfield", "-0.01", "0", "Waiting cost must be higher"},
      {"divfield", "0.36", "0.34", "Divorce cost must be lower"},
      {"divfield", "-0.01", "0", "Divorce cost must be higher"}};
    for (String[] c : cases) {
      JTextField field = part(c[0]);
      String normal = field.getText();
      field.setText(c[1]);
      String warning = run(applet::check_parms);
      assertTrue(warning != null && warning.startsWith(c[3]), c[0] + "=" + c[1] + ": " + warning);
      field.setText(c[2]);
      assertNull(run(applet::check_parms), c[0] + "=" + c[2]);
      // Restoring the field keeps every later case running with the other fields valid, so each
      // warning comes from the one field under test.
      field.setText(normal);
    }
  }
}
