/*
 * An applet that builds a Swing form for the bride problem's parameters, checks them, and hands
 * them to a Calc object, whose results are drawn in a Graph window and summarised in a MarrInfo
 * window. Pressing Calculate runs clickedRecButton. It reads the bride mode from the radio
 * buttons, then check_parms parses every text field into the numeric fields and checks their
 * ranges. Next it re-initialises n_data, hides any earlier windows, builds new ones, and calls
 * clickedUpdateButton, which copies Calc's arrays into the graph together with the chosen series
 * flags and colours. The numeric fields are shared state: each check_parms call overwrites them,
 * and later steps read them. writeData can dump one run's arrays as a text table.
 */
import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JOptionPane;

//
// BrideInSwing Applet
//

public class BrideInSwing extends JApplet {

  /**
* Initializes the applet BrideInSwing
*/
  public void init() {
    // The components, including log, are created in initComponents, so it must run before setLog
    // or Calc would receive a null text area.
    initComponents();
    n_data.setLog(log);
  }

  /**
* Start method for applet BrideInSwing
*/
  public void start() {
  }

  /**
* Stop method for applet BrideInSwing
*/
  public void stop() {
  }

  /**
* Destroy method for applet BrideInSwing
*/
  public void destroy() {
  }

  /**
   * These fields hold zero until check_parms first parses the form, and each later call replaces
   * them.
   */
  int grooms = 0;
  int tikslumas = 0;
  double pr_vidurkis = 0;
  double trend = 0;
  double d_bride = 0;
  double d_groom = 0;
  double waiting = 0;
  double divorce = 0;
  Calc n_data = new Calc();
  Graph graphic = null;
  MarrInfo m_i = null;
  int best_groom, marr_groom;
  /**
   * Set to 1 once clickedRecButton has finished a full calculation, and never reset in this class.
   */
  int rec = 0;
  /**
   * Assigned only in clickedRecButton, from jRadioButton1.
   */
  int which; // 0 - single bride, 1 - multiple bride

  /**
* Writes a table of groom goodness, impression and critical values to a file,
* marking the grooms the bride marries with '*'.
*/
  void writeData(String fileName, int grooms, double[] groom_arr,
                 double[] groom_impr_arr, double[] bride_arr, int whichBride) {
    // Each array must hold at least grooms entries; a shorter one throws
    // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
    try {
      File f = new File(fileName);
      OutputStreamWriter osw = new FileWriter(f);
      BufferedWriter bw = new BufferedWriter(osw);


      String text = new String("Groom         Goodness                    Impression                   Critical           Marriage");
      bw.write(text, 0, text.length());
      bw.newLine();
      bw.newLine();

      // marr turns true at the first starred row; with whichBride other than 1 it blocks every
      // later star, so single-bride mode marks at most one groom.
      boolean marr = false;
      // Starting at minus infinity lets the first mark need only the critical value.
      double lastMarr = Double.NEGATIVE_INFINITY;
      for (int i = 0; i < grooms; i++) {
        // Rows are numbered from 0, and the values are written with Double.toString, separated by
        // fixed runs of spaces rather than aligned columns.
        String lineNumber = new Integer(i).toString();
        text = lineNumber + new String("       ");
        bw.write(text, 0, text.length());

        String numberAsString = new Double(groom_arr[i]).toString();
        bw.write(numberAsString, 0, numberAsString.length());

        text = new String("         ");
        bw.write(text, 0, text.length());

        numberAsString = new Double(groom_impr_arr[i]).toString();
        bw.write(numberAsString, 0, numberAsString.length());

        text = new String("         ");
        bw.write(text, 0, text.length());

        numberAsString = new Double(bride_arr[i]).toString();
        bw.write(numberAsString, 0, numberAsString.length());

        // A row is starred when its impression reaches the critical value and is at least divorce
        // above the last starred impression; divorce is the field from the last check_parms, not a
        // parameter. Example with divorce 0.1 and last star at 0.4: impression 0.45 against
        // critical 0.3 fails, since 0.4 + 0.1 = 0.5 > 0.45, while 0.55 passes and becomes the new
        // lastMarr.
        if ( ( (whichBride == 1) || (marr == false)) &&
            (groom_impr_arr[i] >= bride_arr[i]) &&
            (lastMarr + divorce <= groom_impr_arr[i])) {

          marr = true;
          lastMarr = groom_impr_arr[i];

          text = new String("           *");
          bw.write(text, 0, text.length());
        }

        bw.newLine();
      }

      // Closing the BufferedWriter flushes the buffered text to the file before the underlying
      // writer is closed.
      bw.close();
      osw.close();
    }
    catch (IOException ioe) {
      // Write failures only print a message, so the caller cannot tell that the file may be partly
      // written.
      System.out.println("Error while writing data to file.");
    }
  }

  /**
   * Pushes the current Calc results and display options into graphic, so a Graph must already
   * exist; clickedRecButton creates one just before calling this.
   */
  public void clickedUpdateButton() {
    // One grooms-long buffer is refilled for each series, and each series is handed to the graph
    // right after its copy, before the next copy overwrites it.
    double arr[] = new double[grooms];
    double arrOfArr[][] = new double[grooms][grooms];

    // Re-reads the form; if a field is invalid, the existing graph is left as it was.
    if (!check_parms())
      return;

    // Calc fills the square matrix and returns how many of its rows are in use, and the graph
    // receives that count with the matrix.
    int arraySize = n_data.copy_all_bride_arrays(arrOfArr);
    graphic.setAllBrideData(arrOfArr, arraySize);

    n_data.copy_bride_array(arr);
    graphic.setBrideData(arr);

    // In multiple-bride mode, the values just copied into arr are also written to the log, one
    // "index: value" line each.
    if (which == 1) {
      log.append("------------GROOMS-------------\n");
      for (int i = 0; i < arr.length; i++) {
        log.append("" + i + ": " + arr[i] + "\n");
      }
    }

    n_data.copy_groom_array(arr);
    graphic.setGroomData(arr);
    n_data.copy_bride_impr_array(arr);
    graphic.setBrideImpr(arr);
    // Series 1 to 5 take their visibility from check_1..check_5 and their colour from the combo of
    // the same number; series 6 takes only a flag.
    graphic.setShowData(1, check_1.isSelected(),
                        showColor(choice1.getSelectedIndex()));
    graphic.setShowData(2, check_2.isSelected(),
                        showColor(choice2.getSelectedIndex()));
    graphic.setShowData(3, check_3.isSelected(),
                        showColor(choice3.getSelectedIndex()));
    graphic.setShowData(4, check_4.isSelected(),
                        showColor(choice4.getSelectedIndex()));
    graphic.setShowData(5, check_5.isSelected(),
                        showColor(choice5.getSelectedIndex()));
    graphic.setShowData(6, check_6.isSelected());

    graphic.show();
    graphic.repaint();
  }

  public void clickedRecButton() {
    // Clears the previous run's log before Calc writes new lines into it.
    log.setText("");

    // jRadioButton1 is the "Multiple bride" option, so selecting it gives which = 1 and anything
    // else gives 0.
    if (jRadioButton1.isSelected()) {
      which = 1;
    }
    else {
      which = 0;
    }

    // Nothing is recalculated and no window changes when a parameter is invalid.
    if (check_parms()) {
      n_data.init(grooms, d_bride, d_groom, waiting, divorce, which,
                  tikslumas, pr_vidurkis, trend);

      // Earlier windows are hidden before their references are replaced, so an old run's windows
      // do not stay open next to the new ones.
      if (m_i != null){
          m_i.hide();
        }

      if (graphic != null) {
        graphic.hide();
      }

      // reCalc_bride returns the MarrInfo shown below. The new Graph's first argument is (d_bride
      // + d_groom) * 3, plus divorce in multiple mode, rounded down to one decimal. With the
      // defaults 0.1 and 0.25, single mode gives 1.05, which floors to 1.0; adding divorce 0.1
      // gives 1.15, which floors to 1.1.
      m_i = n_data.reCalc_bride(d_bride, d_groom, tikslumas);

//calculate
      if (which == 1) {
        //multiple bride
        graphic = new Graph(Math.floor( ( (d_bride + d_groom) * 3 +
                                         divorce) * 10) / 10, grooms,
                            "Number of grooms: " + grooms +
                            "; bride distribution: " + d_bride +
                            "; grooms distribution: " + d_groom,
                            pr_vidurkis, trend);
      }
      else {
        //single bride
        graphic = new Graph(Math.floor( ( (d_bride + d_groom) * 3) * 10) / 10,
                            grooms,
                            "Number of grooms: " + grooms +
                            "; bride distribution: " + d_bride +
                            "; grooms distribution: " + d_groom,
                            pr_vidurkis, trend);
      }

      m_i.show();

      // Fills the freshly built graph with data and shows it.
      clickedUpdateButton();
      rec = 1;
    }
  }

  /**
   * The indices follow the colour list given to each combo in initComponents. Any other value,
   * including -1 when nothing is selected, falls back to black.
   */
  Color showColor(int kur) {
    if (kur == 0) {
      return Color.black;
    }
    else if (kur == 1) {
      return Color.blue;
    }
    else if (kur == 2) {
      return Color.cyan;
    }
    else if (kur == 3) {
      return Color.darkGray;
    }
    else if (kur == 4) {
      return Color.gray;
    }
    else if (kur == 5) {
      return Color.green;
    }
    else if (kur == 6) {
      return Color.lightGray;
    }
    else if (kur == 7) {
      return Color.magenta;
    }
    else if (kur == 8) {
      return Color.orange;
    }
    else if (kur == 9) {
      return Color.pink;
    }
    else if (kur == 10) {
      return Color.red;
    }
    else if (kur == 11) {
      return Color.white;
    }
    else if (kur == 12) {
      return Color.yellow;
    }
    else {
      return Color.black;
    }
  }

  /**
   * Parses every field before checking any of them. Non-numeric text throws NumberFormatException,
   * which is not caught here, and the fields parsed before the bad one keep their new values.
   */
  boolean check_parms() {
    grooms = (new Integer(n_groom.getText())).intValue();
    tikslumas = (new Integer(m.getText())).intValue();
    pr_vidurkis = (new Double(vid.getText())).doubleValue();
    trend = (new Double(tr.getText())).doubleValue();
    d_groom = (new Double(d_gr_good.getText())).doubleValue();
    d_bride = (new Double(d_b_imp.getText())).doubleValue();
    waiting = (new Double(waitfield.getText())).doubleValue();
    divorce = (new Double(divfield.getText())).doubleValue();

    // The checks run in order, and only the first failure is reported in a warning dialog, with
    // false returned; each bound is inclusive, so values equal to a limit pass.
    if (grooms < 10 || grooms > 50) { //default 30
      JOptionPane.showMessageDialog(this,
                                    "Number of grooms must be between 10 and 50.",
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (tikslumas < 100 || tikslumas > 500) { //default 100
      JOptionPane.showMessageDialog(this,
          "Number of precision must be between 100 and 500.",
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (pr_vidurkis < -1 || pr_vidurkis > 1) { //default 0.5
      JOptionPane.showMessageDialog(this,
          "Number of average must be between -1 and 1.",
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (trend < -1 || trend > 1) { //default 0.5
      JOptionPane.showMessageDialog(this,
                                    "Number of trend must be between -1 and 1.",
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (d_bride < d_groom / 30.0) {
      JOptionPane.showMessageDialog(this,
          "Distr. of bride's impression must be greater than " + d_groom / 30.0, "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (d_bride > d_groom) {
      JOptionPane.showMessageDialog(this,
          "Distr of bride's impression must be lower than " + d_groom, "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (waiting > d_bride + d_groom) {
      JOptionPane.showMessageDialog(this,
          "Waiting cost must be lower than " + (d_bride + d_groom),
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (waiting < 0) {
      JOptionPane.showMessageDialog(this, "Waiting cost must be higher than 0",
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (divorce > d_bride + d_groom) {
      JOptionPane.showMessageDialog(this,
          "Divorce cost must be lower than " + (d_bride + d_groom),
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    else if (divorce < 0) {
      JOptionPane.showMessageDialog(this, "Divorce cost must be higher than 0",
                                    "Error at input",
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }


  /**
   * Builds the input, option and log components of the form.
   */
  private void initComponents() {
    // The WEST panel's inputs and the CENTER panel's labels are added in matching order, so the
    // add sequence decides which label sits beside which field.
    check_which = new ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    n_groom = new javax.swing.JTextField();
    d_gr_good = new javax.swing.JTextField();
    d_b_imp = new javax.swing.JTextField();
    waitfield = new javax.swing.JTextField();
    divfield = new javax.swing.JTextField();
    m = new javax.swing.JTextField();
    vid = new javax.swing.JTextField();
    tr = new javax.swing.JTextField();
    choice1 = new javax.swing.JComboBox();
    choice2 = new javax.swing.JComboBox();
    choice3 = new javax.swing.JComboBox();
    choice4 = new javax.swing.JComboBox();
    choice5 = new javax.swing.JComboBox();
    jPanel2 = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    mL = new javax.swing.JLabel();
    mV = new javax.swing.JLabel();
    mT = new javax.swing.JLabel();
    check_1 = new javax.swing.JCheckBox();
    check_2 = new javax.swing.JCheckBox();
    check_3 = new javax.swing.JCheckBox();
    check_4 = new javax.swing.JCheckBox();
    check_5 = new javax.swing.JCheckBox();
    check_6 = new javax.swing.JCheckBox();
    jScrollPane1 = new javax.swing.JScrollPane();
    log = new javax.swing.JTextArea();
    jPanel3 = new javax.swing.JPanel();
    jRadioButton1 = new javax.swing.JRadioButton();
    jRadioButton2 = new javax.swing.JRadioButton();
    rec_button = new javax.swing.JButton();
    bAbout = new javax.swing.JButton();

    getContentPane().setLayout(new java.awt.BorderLayout(2, 2));

    // Both side panels use 14-row grids, so row k of jPanel1 lines up with row k of jPanel2;
    // adding or removing an item on one side shifts every later pairing.
    jPanel1.setLayout(new java.awt.GridLayout(14, 1, 2, 2));

    n_groom.setColumns(5);
    n_groom.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    // The defaults here fall inside the ranges check_parms enforces, so Calculate succeeds on an
    // untouched form.
    n_groom.setText("30");
    jPanel1.add(n_groom);

    m.setColumns(5);
    m.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    m.setText("100");
    jPanel1.add(m);

    vid.setColumns(5);
    vid.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    vid.setText("0.5");
    jPanel1.add(vid);

    tr.setColumns(5);
    tr.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    tr.setText("0.5");
    jPanel1.add(tr);

    d_gr_good.setColumns(5);
    d_gr_good.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    d_gr_good.setText("0.25");
    jPanel1.add(d_gr_good);

    d_b_imp.setColumns(5);
    d_b_imp.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    d_b_imp.setText("0.1");
    jPanel1.add(d_b_imp);

    waitfield.setColumns(5);
    waitfield.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    waitfield.setText("0.1");
    jPanel1.add(waitfield);

    divfield.setColumns(5);
    divfield.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    divfield.setText("0.1");
    jPanel1.add(divfield);

    // The order of these names must match the index-to-colour mapping in showColor, or the colour
    // drawn would differ from the one shown.
    choice1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "black", "blue", "cyan", "darkgray", "gray", "green", "lightgray", "magenta", "orange", "pink", "red", "white", "yellow" }));
    // The defaults are index 1 (blue), 8 (orange), 10 (red) and 12 (yellow); choice4 keeps the
    // model's first item, black.
    choice1.setSelectedIndex(1);
    jPanel1.add(choice1);

    choice2.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "black", "blue", "cyan", "darkgray", "gray", "green", "lightgray", "magenta", "orange", "pink", "red", "white", "yellow" }));
    choice2.setSelectedIndex(8);
    jPanel1.add(choice2);

    choice3.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "black", "blue", "cyan", "darkgray", "gray", "green", "lightgray", "magenta", "orange", "pink", "red", "white", "yellow" }));
    choice3.setSelectedIndex(10);
    jPanel1.add(choice3);

    choice4.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "black", "blue", "cyan", "darkgray", "gray", "green", "lightgray", "magenta", "orange", "pink", "red", "white", "yellow" }));
    // No index is set here, so this combo starts on the first entry of its model.
    jPanel1.add(choice4);

    choice5.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "black", "blue", "cyan", "darkgray", "gray", "green", "lightgray", "magenta", "orange", "pink", "red", "white", "yellow" }));
    choice5.setSelectedIndex(12);
    jPanel1.add(choice5);

    getContentPane().add(jPanel1, java.awt.BorderLayout.WEST);

    jPanel2.setLayout(new java.awt.GridLayout(14, 1, 2, 2));

    jLabel1.setText("Number of grooms");
    jPanel2.add(jLabel1);

    mL.setText("Precision");
    jPanel2.add(mL);

    mV.setText("Average");
    jPanel2.add(mV);

    mT.setText("Trend");
    jPanel2.add(mT);

    jLabel2.setText("Distribution of groom's goodness");
    jPanel2.add(jLabel2);

    jLabel3.setText("Distribution of bride's impression");
    jPanel2.add(jLabel3);

    jLabel4.setText("Waiting cost");
    jPanel2.add(jLabel4);

    jLabel5.setText("Divorce cost");
    jPanel2.add(jLabel5);

    // check_1, check_3, check_4 and check_6 start selected, while check_2 and check_5 start
    // cleared.
    check_1.setSelected(true);
    check_1.setText("Bride solutions");
    jPanel2.add(check_1);

    check_2.setText("Goodness of grooms");
    jPanel2.add(check_2);

    check_3.setSelected(true);
    check_3.setText("Bride impressions");
    jPanel2.add(check_3);

    check_4.setSelected(true);
    check_4.setText("Draw line between bride solution points");
    jPanel2.add(check_4);

    check_5.setText("Draw line between bride impression AND groom goodness");
    jPanel2.add(check_5);

    check_6.setSelected(true);
    check_6.setText("Draw only one multiple bride solution curve");
    jPanel2.add(check_6);

    getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

    log.setRows(6);
    jScrollPane1.setViewportView(log);

    getContentPane().add(jScrollPane1, java.awt.BorderLayout.SOUTH);

    // Only two radio buttons and two buttons fill this 10-row grid, so each keeps a small row
    // height.
    jPanel3.setLayout(new java.awt.GridLayout(10, 1, 0, 2));

    // Multiple-bride mode is the default, so the first Calculate runs with which = 1.
    jRadioButton1.setSelected(true);
    jRadioButton1.setText("Multiple bride");
    // Adding both radio buttons to check_which makes them exclusive, which lets clickedRecButton
    // test only jRadioButton1.
    check_which.add(jRadioButton1);
    jPanel3.add(jRadioButton1);

    jRadioButton2.setText("Single bride");
    check_which.add(jRadioButton2);
    jPanel3.add(jRadioButton2);

    rec_button.setText("Calculate");
    // Calculate is the only event that leads to clickedRecButton and, through it,
    // clickedUpdateButton.
    rec_button.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rec_buttonActionPerformed(evt);
      }
    });

    jPanel3.add(rec_button);

    bAbout.setText("About...");
    bAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bAboutActionPerformed(evt);
      }
    });

    jPanel3.add(bAbout);

    getContentPane().add(jPanel3, java.awt.BorderLayout.EAST);

  }

  private void rec_buttonActionPerformed(java.awt.event.ActionEvent evt) {
    clickedRecButton();
  }

  private void bAboutActionPerformed(java.awt.event.ActionEvent evt) {
    // Shows a fixed information dialog and changes no state.
    JOptionPane.showMessageDialog(this,
                                  "Bride Problem: Sequential statistical decision model by Alex Example & Sam Sample",
                                  "About...",
                                  JOptionPane.INFORMATION_MESSAGE);
  }


  // Variables declaration
  private javax.swing.JButton bAbout;
  /**
   * check_1..check_5 pair with choice1..choice5 as graph series 1 to 5 in clickedUpdateButton, and
   * check_6 has no colour.
   */
  private javax.swing.JCheckBox check_1;
  private javax.swing.JCheckBox check_2;
  private javax.swing.JCheckBox check_3;
  private javax.swing.JCheckBox check_4;
  private javax.swing.JCheckBox check_5;
  private javax.swing.JCheckBox check_6;
  private javax.swing.ButtonGroup check_which;
  private javax.swing.JComboBox choice1;
  private javax.swing.JComboBox choice2;
  private javax.swing.JComboBox choice3;
  private javax.swing.JComboBox choice4;
  private javax.swing.JComboBox choice5;
  private javax.swing.JTextField d_b_imp;
  private javax.swing.JTextField d_gr_good;
  private javax.swing.JTextField divfield;
  private javax.swing.JTextField m;
  private javax.swing.JTextField vid;
  private javax.swing.JTextField tr;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel mL;
  private javax.swing.JLabel mV;
  private javax.swing.JLabel mT;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JRadioButton jRadioButton1;
  private javax.swing.JRadioButton jRadioButton2;
  private javax.swing.JScrollPane jScrollPane1;
  /**
   * The same text area is given to Calc in init, so both this class and Calc write to it, and
   * clickedRecButton clears it at each run.
   */
  private javax.swing.JTextArea log;
  private javax.swing.JTextField n_groom;
  private javax.swing.JButton rec_button;
  private javax.swing.JTextField waitfield;
  // End of variables declaration

}
