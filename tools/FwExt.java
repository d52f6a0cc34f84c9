// java FwExt.java android-all.jar out.xml: every public resource of android-all's resources.arsc (API 35)
// at its real id, as aapt2 values (attrs with formats and enum/flag values, other types as placeholders).
import java.nio.*;
import java.nio.file.*;
import java.util.*;

/**
 * Reads resources.arsc out of the jar named by the first argument and writes aapt2 value
 * declarations to the second. A first phase walks every package chunk with id 1 and records, per
 * resource id, its key name, type name, spec flags and, for attrs, the bag's key/value pairs;
 * later packages contribute only ids reached through their alias chunk. A second phase writes each
 * public name once, at its lowest id, with a placeholder value or, for attrs, the formats and
 * enum/flag children from the bag. Enum/flag value names then get fresh consecutive ids. The
 * static buffer b is shared, so main fills it before pool runs.
 */
public class FwExt {
  static ByteBuffer b;

  static List<String> pool(int o) { // ResStringPool at o
    List<String> r = new ArrayList<>();
    for (int i = 0; i < b.getInt(o + 8); i++) {
      // The string starts at the pool chunk plus the strings-start field at o+20 plus that
      // string's entry in the offset index at o+28.
      int p = o + b.getInt(o + 20) + b.getInt(o + 28 + 4 * i), n;
      if ((b.getInt(o + 16) & 0x100) != 0) { // UTF-8
        // A UTF-8 string first stores its UTF-16 length in one or two bytes, skipped here, then
        // its UTF-8 byte length, read next.
        p += (b.get(p) & 0x80) != 0 ? 2 : 1;
        n = b.get(p) & 0xff;
        // A high bit means a two-byte length: for example, bytes 0x81 0x05 give (1 << 8) | 5 =
        // 261.
        if (n > 0x7f) n = (n & 0x7f) << 8 | b.get(++p) & 0xff;
        byte[] s = new byte[n]; b.get(p + 1, s); r.add(new String(s, java.nio.charset.StandardCharsets.UTF_8));
      } else {
        n = b.getShort(p) & 0xffff;
        // In UTF-16, a length above 0x7fff spans two 16-bit units, so the characters start two
        // bytes later.
        if (n > 0x7fff) { n = (n & 0x7fff) << 16 | b.getShort(p + 2) & 0xffff; p += 2; }
        char[] s = new char[n];
        for (int k = 0; k < n; k++) s[k] = b.getChar(p + 2 + 2 * k);
        r.add(new String(s));
      }
    }
    return r;
  }

  public static void main(String[] a) throws Exception {
    try (var z = new java.util.zip.ZipFile(a[0])) {
      b = ByteBuffer.wrap(z.getInputStream(z.getEntry("resources.arsc")).readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
    }
    Map<Integer, String> name = new TreeMap<>(), type = new HashMap<>();
    Map<Integer, Integer> spec = new HashMap<>();
    Map<Integer, List<int[]>> bag = new HashMap<>();
    // Chunks start after the table header, whose size is at offset 2, and are stepped through by
    // the size field at +4.
    for (int pk = b.getShort(2); pk < b.limit(); pk += b.getInt(pk + 4)) {
      if (b.getShort(pk) != 0x0200 || b.getInt(pk + 8) != 1) continue; // package "android"
      List<String> types = pool(pk + b.getInt(pk + 268)), keys = pool(pk + b.getInt(pk + 276));
      // This is true while no name has been collected, so only the first package that yields
      // entries keeps its own ids.
      boolean main = name.isEmpty(); // later packages hold flagged resources, mapped by staged aliases
      Map<Integer, Integer> alias = new HashMap<>();
      int end = pk + b.getInt(pk + 4);
      // Aliases are gathered in a separate pass because both spec and type chunks below need them,
      // whatever their order.
      for (int c = pk + b.getShort(pk + 2); c < end; c += b.getInt(c + 4))
        if (b.getShort(c) == 0x0206) for (int i = 0; i < b.getInt(c + 8); i++) alias.put(b.getInt(c + 12 + 8 * i), b.getInt(c + 16 + 8 * i));
      for (int c = pk + b.getShort(pk + 2); c < end; c += b.getInt(c + 4)) {
        // base puts package 0x01 and the type index t above the 16-bit entry index.
        int kind = b.getShort(c), hs = b.getShort(c + 2), t = b.get(c + 8) & 0xff, n = b.getInt(c + 12), base = 0x01000000 | t << 16;
        if (kind == 0x0202) // type spec: flags per entry
          for (int e = 0; e < n; e++) { int id = alias.getOrDefault(base | e, main ? base | e : 0); if (id != 0) spec.putIfAbsent(id, b.getInt(c + hs + 4 * e)); }
        if (kind != 0x0201) continue; // type: entries of one configuration (sparse / 16-bit / 32-bit offsets)
        int fl = b.get(c + 9), start = c + b.getInt(c + 16);
        for (int i = 0; i < n; i++) {
          int e = i, off;
          // Sparse tables hold an entry index and offset/4 per slot; 16-bit tables mark absent
          // entries with 0xffff, 32-bit ones with -1.
          if ((fl & 1) != 0) { e = b.getShort(c + hs + 4 * i) & 0xffff; off = (b.getShort(c + hs + 4 * i + 2) & 0xffff) * 4; }
          else if ((fl & 2) != 0) { off = b.getShort(c + hs + 2 * i) & 0xffff; if (off == 0xffff) continue; off *= 4; }
          else if ((off = b.getInt(c + hs + 4 * i)) == -1) continue;
          int p = start + off, ef = b.getShort(p + 2), id = alias.getOrDefault(base | e, main ? base | e : 0);
          if (id == 0) continue;
          // A compact entry keeps its key index in its first short, other entries at +4.
          name.putIfAbsent(id, keys.get((ef & 8) != 0 ? b.getShort(p) & 0xffff : b.getInt(p + 4))); // 8: compact entry
          type.putIfAbsent(id, types.get(t - 1));
          if ((ef & 1) != 0 && types.get(t - 1).equals("attr") && !bag.containsKey(id)) { // attr bag
            List<int[]> l = new ArrayList<>();
            // Map items begin after the entry header, whose size is its first short; their count
            // is at +12, and each 12-byte item holds a name id and, at +8, a data value.
            for (int k = 0, q = p + (b.getShort(p) & 0xffff); k < b.getInt(p + 12); k++, q += 12) l.add(new int[] {b.getInt(q), b.getInt(q + 8)});
            bag.put(id, l);
          }
        }
      }
    }
    String[] fmt = {"reference", "string", "integer", "boolean", "color", "float", "dimension", "fraction"};
    Set<String> enums = new TreeSet<>(), done = new HashSet<>();
    // Bag keys whose high 16 bits exceed 0x0100 name enum/flag values; lower ones, such as
    // 0x01000000, hold the attr's own settings.
    bag.values().forEach(l -> l.forEach(kv -> { if ((kv[0] >>> 16) > 0x0100) enums.add(name.get(kv[0])); }));
    StringBuilder x = new StringBuilder("<resources>\n");
    for (var en : name.entrySet()) {
      int id = en.getKey();
      String t = type.get(id), n = en.getValue(), def;
      // Keying done by type and name writes a name that holds several ids only once, at the
      // lowest, since name is sorted.
      if ((spec.getOrDefault(id, 0) & 0x40000000) == 0 || !done.add(t + "/" + n)) continue; // public only
      if (t.equals("attr")) {
        StringBuilder f = new StringBuilder(), kids = new StringBuilder();
        List<int[]> l = bag.getOrDefault(id, List.of());
        // Without a format item the mask is 0xffff, and no format attribute is written.
        int mask = l.stream().filter(kv -> kv[0] == 0x01000000).mapToInt(kv -> kv[1]).findFirst().orElse(0xffff);
        // For example, mask 0x3 gives "reference|string".
        for (int i = 0; i < 8 && (mask & 0xffff) != 0xffff; i++) if ((mask & 1 << i) != 0) f.append(f.length() > 0 ? "|" : "").append(fmt[i]);
        for (int[] kv : l)
          if ((kv[0] >>> 16) > 0x0100) kids.append(String.format("<%s name=\"%s\" value=\"0x%08x\"/>", (mask & 0x20000) != 0 ? "flag" : "enum", name.get(kv[0]), kv[1]));
        def = "<attr name=\"" + n + "\"" + (f.length() > 0 ? " format=\"" + f + "\"" : "") + (kids.length() > 0 ? ">" + kids + "</attr>" : "/>");
      } else def = switch (t) {
        // Ids that also name enum/flag values are skipped here, because the loop at the end
        // declares them with fresh ids.
        case "id" -> enums.contains(n) ? null : "<item type=\"id\" name=\"" + n + "\"/>";
        case "style" -> "<style name=\"" + n + "\" parent=\"\"/>";
        case "color", "drawable" -> "<" + t + " name=\"" + n + "\">#0000</" + t + ">";
        case "dimen" -> "<dimen name=\"" + n + "\">0dp</dimen>";
        case "string" -> "<string name=\"" + n + "\">x</string>";
        case "integer" -> "<integer name=\"" + n + "\">0</integer>";
        case "bool" -> "<bool name=\"" + n + "\">false</bool>";
        case "fraction" -> "<fraction name=\"" + n + "\">0%</fraction>";
        case "array" -> "<array name=\"" + n + "\"/>";
        default -> null; // file-based types (layout, anim, ...) stay with framework-res.apk
      };
      if (def != null) x.append(def).append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, id));
    }
    int next = 0x0102f000; // enum/flag names: ids above all of framework-res.apk's, see gotchas
    // The TreeSet gives these names ascending, consecutive ids.
    for (String n : enums) x.append(String.format("<item type=\"id\" name=\"%s\"/><public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", n, n, next++));
    Files.writeString(Path.of(a[1]), x.append("</resources>\n"));
  }
}
