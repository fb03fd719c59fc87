/*
 * Tests an applet that loads "name,mail" lines from the file named by its file_name parameter,
 * lists the names, narrows the list as text is typed, and opens a mailto link through its applet
 * context. Each test hosts the applet in a visible Frame with a proxy stub and context, then polls
 * the list because entries arrive from a background thread. The host records every showDocument
 * call so tests can check the mail sent.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import static org.junit.Assert.*;

public class data_to_mailTest {

/**
 * Serves as both document base and code base, so the relative name noms.txt resolves inside it.
 */
@Rule public TemporaryFolder dossier = new TemporaryFolder();
Hashtable parametres = new Hashtable();
/**
 * Each showDocument call is stored as "url target".
 */
Vector documents = new Vector();
data_to_mail applet;
Frame cadre;

static final String[] QUATRE = {"DUPONT Jean,jean.dupont@example.org", "BERNARD Anne,anne.bernard@example.org",
  "DURAND Paul,paul.durand@example.org", "ALBERT Luc,luc.albert@example.org"};

/** Plays the host: the page's names file and parameters, a context that records showDocument. */
void lancer(String... lignes) throws Exception
  {
  // Closes any earlier applet first, since one test may launch several times.
  fermer();
  Files.write(new File(dossier.getRoot(), "noms.txt").toPath(), String.join("\n", lignes).getBytes());
  parametres.put("file_name", "noms.txt");
  // One proxy is both stub and context; getAppletContext returns the proxy itself, so the applet's
  // showDocument calls land in documents.
  Object hote = Proxy.newProxyInstance(getClass().getClassLoader(),
    new Class[] {AppletStub.class, AppletContext.class}, (o, m, a) -> {
      switch (m.getName()) {
        case "getParameter": return parametres.get(a[0]);
        case "getDocumentBase": case "getCodeBase": return dossier.getRoot().toURI().toURL();
        case "getAppletContext": return o;
        case "showDocument": documents.addElement(a[0] + " " + a[1]); return null;
        case "isActive": return true;
        default: return null;
      }
    });
  applet = new data_to_mail();
  applet.setStub((AppletStub) hote);
  cadre = new Frame();
  cadre.add(applet);
  cadre.setSize(300, 300);
  // The frame must be shown so getGraphics returns a usable context for the paint call below.
  cadre.setVisible(true);
  applet.init();
  applet.validate();
  applet.paint(applet.getGraphics()); // javaws paints the applet before start()
  applet.start();
  }

void attendre(String... noms) throws Exception
  {
  // Polls up to 50 times at 100 ms, about five seconds, then asserts so a failure shows the actual
  // items; with no arguments it waits for an empty list.
  for (int i = 0; i < 50 && !Arrays.equals(applet.liste.getItems(), noms); i++) Thread.sleep(100);
  assertArrayEquals(noms, applet.liste.getItems());
  }

@After public void fermer()
  {
  // Runs both after each test and from lancer, so it must be a no-op when nothing is open.
  if (applet == null) return;
  applet.stop();
  cadre.dispose();
  applet = null;
  }

@Test public void chargementDansLOrdreDuFichier() throws Exception
  {
  // The blank line is skipped and file order is kept, not sorted.
  lancer("PETIT Claire,claire@example.org", "BERNARD Anne,anne@example.org", "", "LEROY Marie,marie@example.org");
  attendre("PETIT Claire", "BERNARD Anne", "LEROY Marie");
  }

@Test public void reglesDeLecture() throws Exception
  {
  lancer("PETIT Claire,a@example.org", "SANS VIRGULE", "DUPONT Jean,c@example.org", "@FIN", "LEROY Marie,b@example.org");
  // A line without a comma is skipped and "@FIN" ends reading, so LEROY never appears.
  attendre("PETIT Claire", "DUPONT Jean");
  lancer("A,1@x", "B,2@x", "C,3@x", "D,4@x", "E,5@x");
  attendre("A", "B", "C", "D");
  String[] lignes = new String[66];
  Arrays.fill(lignes, "");
  lignes[0] = lignes[1] = "DUPONT Jean,a@example.org";
  lignes[64] = "LEROY Marie,b@example.org";
  lignes[65] = "PETIT Claire,c@example.org";
  lancer(lignes);
  attendre("DUPONT Jean", "DUPONT Jean", "LEROY Marie");
  // Splits at the last comma, so "DOE, J,x@y" keeps "DOE, J" as the name; with no comma both parts
  // are null.
  assertArrayEquals(new String[] {"DOE, J", "x@y"}, data_to_mail.getNom("DOE, J,x@y"));
  assertArrayEquals(new String[2], data_to_mail.getNom("DOE J"));
  }

@Test public void lesLettresTapeesRestreignentLaListe() throws Exception
  {
  lancer(QUATRE);
  // Case and surrounding spaces are ignored.
  applet.texte.setText(" dU ");
  attendre("DUPONT Jean", "DURAND Paul");
  }

@Test public void stopVideLaTableEtStartLaRecharge() throws Exception
  {
  lancer(QUATRE);
  applet.stop();
  applet.thread.join(2000);
  assertFalse(applet.thread.isAlive());
  // stop ends the loader thread and empties table.agenda; start refills it before returning.
  assertTrue(table.agenda.isEmpty());
  applet.start();
  assertEquals(4, table.agenda.size());
  attendre("DUPONT Jean", "BERNARD Anne", "DURAND Paul", "ALBERT Luc");
  }

@Test public void leBoutonEnvoieUnMail() throws Exception
  {
  lancer(QUATRE);
  applet.texte.setText("be");
  // Matching is by prefix: ALBERT contains "be" yet is dropped.
  attendre("BERNARD Anne");
  Button bouton = (Button) ((Panel) applet.getComponent(0)).getComponent(1);
  assertEquals("Mail to", bouton.getLabel());
  // Runs the listener on the event thread and waits, so the assertions see its effects.
  EventQueue.invokeAndWait(() -> bouton.dispatchEvent(new ActionEvent(bouton, ActionEvent.ACTION_PERFORMED, "")));
  assertEquals(Arrays.asList("mailto:anne.bernard@example.org _parent"), documents);
  assertEquals("BERNARD Anne", applet.texte.getText());
  applet.texte.setText("zz");
  // "zz" matches nothing, so pressing the button then must send no second mail.
  attendre();
  EventQueue.invokeAndWait(() -> bouton.dispatchEvent(new ActionEvent(bouton, ActionEvent.ACTION_PERFORMED, "")));
  assertEquals(1, documents.size());
  }

@Test public void leDoubleClicEnvoieUnMail() throws Exception
  {
  lancer("DUPONT Jeanne,jeanne@example.org", "DUPONT Jean,jean1@example.org", "DURAND Paul,paul@example.org",
    "DUPONT Jean,jean2@example.org");
  applet.texte.setText("dup");
  attendre("DUPONT Jeanne", "DUPONT Jean", "DUPONT Jean");
  // Index 1 is the first "DUPONT Jean", whose mail is jean1; the mail follows the selected row,
  // not the repeated name.
  applet.liste.select(1);
  EventQueue.invokeAndWait(() -> applet.liste.dispatchEvent(
    new ActionEvent(applet.liste, ActionEvent.ACTION_PERFORMED, "DUPONT Jean")));
  assertEquals(Arrays.asList("mailto:jean1@example.org _parent"), documents);
  }
}
