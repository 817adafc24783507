package cn.soldalia;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
  @Test public void probe() { assertEquals("SoldaLia", RuntimeEnvironment.getApplication().getString(cn.soldalia.notes.R.string.app_name)); }
}
