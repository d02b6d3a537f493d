/*
 * Checks a sample log line against a hand-built regex. It prints true from find(), because the
 * prefix up to [CLASS] occurs in the line. It then prints false from Pattern.matches, because that
 * needs the whole line to match and the regex stops at [CLASS].
 */
import java.util.regex.Pattern;

public class Chess {

	public static void main(String[] args) {
		String line="[ERROR] [DATE] 14 Jun 2017 10:52:42,431 [USER] USER101 [APP] eMerch [CLASS] com.example.wholesale.emerch.services.catalog.impl.CatalogService [METHOD] getCatalogs:203 Error - assets not available for Catalog(s)  [User Id =user101] [Super Event Number  =3143] [Region Loc Key =12699]";		
		
		String regex = "\\[(.*?)\\]\\s\\[("+"DATE"+")\\]\\s\\d{2}\\s.?.?.?\\s\\d{4}\\s\\d{2}:\\d{2}:\\d{2}"+",\\d{3}\\s\\[("+"USER"+")\\](.*?)\\[("+"APP"+")\\](.*?)\\[("+"CLASS"+")\\]";

		Pattern pattern = Pattern.compile(regex);
		System.out.println(pattern.matcher(line).find());
		System.out.println(Pattern.matches(regex, line));

	}

}
