package com.dalrolix.tcp.protocol.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PojoOrderTest {

    private static Pojo.Order sampleOrder() {
        Pojo.Order order = new Pojo.Order();
        order.id = "T100001";
        order.passenger = new Pojo.Passenger();
        order.passenger.id = "P1";
        order.passenger.telephone = "13800000000";
        order.passenger.nikeName = "小芙";
        order.passenger.home = new Pojo.UsuallyAddr();
        order.passenger.home.name = "家";
        order.passenger.home.lat = 28.1941;
        order.fromLat = 28.19412345;
        order.fromLng = 112.98231234;
        order.fromName = "五一广场";
        order.toLat = 28.2101;
        order.toLng = 112.9342;
        order.toName = "岳麓山";
        order.status = 3;
        order.createTime = 1765771200000L;
        order.car = new Pojo.Car();
        order.car.id = "C1001";
        order.car.licence = "湘A·T1001";
        order.car.driver = new Pojo.Driver();
        order.car.driver.nikeName = "王师傅";
        order.car.driver.credit = 4.9;
        order.car.driver.completions = 1523;
        order.isCarpooling = true;
        order.persons = -1;
        order.taxiNotes = new Pojo.TaxiNotes();
        order.taxiNotes.price = 2350;
        order.taxiNotes.distance = 7300;
        order.taxiNotes.endMin = 59;
        order.sqlId = Long.MAX_VALUE;
        return order;
    }

    private static void assertSameOrder(Pojo.Order expected, Pojo.Order actual) {
        assertEquals(expected.id, actual.id);
        assertEquals(expected.passenger.nikeName, actual.passenger.nikeName);
        assertEquals(expected.passenger.home.lat, actual.passenger.home.lat, 0);
        assertNull(actual.passenger.company);
        assertEquals(expected.fromLat, actual.fromLat, 0);
        assertEquals(expected.fromLng, actual.fromLng, 0);
        assertEquals(expected.toName, actual.toName);
        assertEquals(expected.status, actual.status);
        assertEquals(expected.createTime, actual.createTime);
        assertEquals(expected.car.licence, actual.car.licence);
        assertEquals(expected.car.driver.credit, actual.car.driver.credit, 0);
        assertEquals(expected.car.driver.completions, actual.car.driver.completions);
        assertTrue(actual.isCarpooling);
        assertEquals(-1, actual.persons);
        assertEquals(2350, actual.taxiNotes.price);
        assertEquals(59, actual.taxiNotes.endMin);
        assertEquals(Long.MAX_VALUE, actual.sqlId);
        assertArrayEquals(MessageNano.toByteArray(expected), MessageNano.toByteArray(actual));
    }

    @Test
    public void orderSurvivesParcel() {
        Pojo.Order order = sampleOrder();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(order, 0);
        parcel.setDataPosition(0);
        Pojo.Order read = parcel.readParcelable(Pojo.Order.class.getClassLoader());
        parcel.recycle();

        assertSameOrder(order, read);
    }

    @Test
    public void orderSurvivesBytes() throws Exception {
        Pojo.Order order = sampleOrder();
        byte[] bytes = MessageNano.toByteArray(order);
        assertEquals(order.getSerializedSize(), bytes.length);

        assertSameOrder(order, Pojo.Order.parseFrom(bytes));
    }
}
